/*
 * Turns a response body into an OrderDetailsResult with Gson. A null or empty body returns null,
 * which the presenter reports as a load failure.
 */
package com.zenrotor.user.order.details;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class OrderDetailsParser implements IBaseParser<OrderDetailsResult> {

    @Override
    public OrderDetailsResult parse(String s) throws Exception {
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(s, OrderDetailsResult.class);
    }
}
