/*
 * Turns an order-receive response into an OrderReceiveResult with Gson, returning null for a null
 * or empty body instead of parsing it.
 */
package com.zenrotor.user.order.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class OrderReceiveParser implements IBaseParser<OrderReceiveResult> {
    @Override
    public OrderReceiveResult parse(String json) throws Exception {
        if (TextUtils.isEmpty(json)){
            return null;
        }
        return new Gson().fromJson(json,OrderReceiveResult.class);
    }
}
