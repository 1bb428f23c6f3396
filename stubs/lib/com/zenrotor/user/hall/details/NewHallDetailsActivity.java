// Stands in for the hall/details area's NewHallDetailsActivity (src/main/java/.../hall/details/,
// still out of the build): only the start(...) that hall/list/HallListAdapter.kt calls, with the
// same extras. Delete this file when hall/details joins the build.
package com.zenrotor.user.hall.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class NewHallDetailsActivity extends Activity {

    public static void start(Context context, Long id, Long categoryId, String searchContent) {
        Intent intent = new Intent(context, NewHallDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("searchContent", searchContent);
        context.startActivity(intent);
    }
}
