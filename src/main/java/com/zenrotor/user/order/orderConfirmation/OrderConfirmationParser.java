/*
 * Parses the order pre-creation response into an OrderConfirmationResult with Gson after logging
 * the raw body at error level. A null or empty body returns null without logging.
 */
package com.zenrotor.user.order.orderConfirmation;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class OrderConfirmationParser implements IBaseParser<OrderConfirmationResult> {
    @Override
    public OrderConfirmationResult parse(String response) throws Exception {
        if (TextUtils.isEmpty(response)){
            return null;
        }
        Log.e("预下单请求返回", response);
        return new Gson().fromJson(response, OrderConfirmationResult.class);
    }
}
