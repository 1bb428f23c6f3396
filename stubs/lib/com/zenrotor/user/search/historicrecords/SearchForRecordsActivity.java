// Stands in for the search area's SearchForRecordsActivity (src/main/java/.../search/historicrecords/,
// still out of the build): only the start(...) that hall/list/HallFragment.kt calls.
// Delete this file when search joins the build.
package com.zenrotor.user.search.historicrecords;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class SearchForRecordsActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchForRecordsActivity.class);
        context.startActivity(intent);
    }
}
