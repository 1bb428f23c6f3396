// Stand-in for the order area's order confirmation screen (order/orderConfirmation/NewOrderConfirmationV2Activity,
// still out of the build): only the start the cart calls. Delete this file when the real screen is in the build.
package com.zenrotor.user.order.orderConfirmation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class NewOrderConfirmationV2Activity extends Activity {

    public static void start(Context context, String cartID) {
        Intent intent = new Intent(context, NewOrderConfirmationV2Activity.class);
        intent.putExtra("cartData", cartID);
        context.startActivity(intent);
    }
}
