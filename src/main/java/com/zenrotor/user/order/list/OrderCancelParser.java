/*
 * Turns a cancel response body into an OrderCancelResult with Gson, or returns null when the body
 * is null or empty, which the presenters report as a failure.
 */
package com.zenrotor.user.order.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class OrderCancelParser implements IBaseParser<OrderCancelResult> {

    @Override
    public OrderCancelResult parse(String s) throws Exception {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        OrderCancelResult orderDeleteResult = new Gson().fromJson(s, OrderCancelResult.class);
        return orderDeleteResult;
    }
}
