// Stand-in for the help area's help page (help/details/HelpDetailsActivity.kt, still out of the build):
// only the start the cart and the home tab call. Delete this file when the real screen is in the build.
package com.zenrotor.user.help.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class HelpDetailsActivity extends Activity {

    public static final Companion Companion = new Companion();

    public static void start(Context context, String title, Long id) {
        Companion.start(context, title, id);
    }

    public static final class Companion {
        public void start(Context context, String title, Long id) {
            Intent intent = new Intent(context, HelpDetailsActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("id", id);
            context.startActivity(intent);
        }
    }
}
