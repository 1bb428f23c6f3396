/*
 * Turns a delete response body into an OrderDeleteResult with Gson, returning null for a null or
 * empty body so the presenter can report it.
 */
package com.zenrotor.user.order.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class OrderDeleteParser implements IBaseParser<OrderDeleteResult> {

    @Override
    public OrderDeleteResult parse(String s) throws Exception {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        OrderDeleteResult orderDeleteResult = new Gson().fromJson(s, OrderDeleteResult.class);
        return orderDeleteResult;
    }
}
