// Stand-in for the pay area's payment screen (pay/PaymentPopUpWindowActivity, still out of the build):
// only the start the order confirmation screen calls. Delete this file when the real screen is in the build.
package com.zenrotor.user.pay;

import android.app.Activity;
import android.content.Intent;

public class PaymentPopUpWindowActivity extends Activity {

    public static void startForResult(Activity context, int type, String total_amount, String orderid) {
        Intent intent = new Intent(context, PaymentPopUpWindowActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("total_amount", total_amount);
        intent.putExtra("orderid", orderid);
        context.startActivityForResult(intent, 1001);
    }
}
