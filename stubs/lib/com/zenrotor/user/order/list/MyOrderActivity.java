// Stand-in for the orders area's order list screen (order/list/MyOrderActivity, still out of the build):
// only the start the order confirmation screen calls. Delete this file when the real screen is in the build.
package com.zenrotor.user.order.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MyOrderActivity extends Activity {

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
