/*
 * Turns a response body into an OrderPayResult with Gson and returns null for null or empty text.
 * Each non-empty body is also written to the debug log.
 */
package com.zenrotor.user.order.orderConfirmation;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class OrderPayParser implements IBaseParser<OrderPayResult> {
    @Override
    public OrderPayResult parse(String response) throws Exception {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        Gson gson = new Gson();
        Log.d("OrderPayParser", response);
        return gson.fromJson(response, OrderPayResult.class);
    }
}
