/*
 * Turns the raw response text into an OrderPayResult with Gson; null or empty text yields null
 * instead of a parse error.
 */
package com.zenrotor.user.pay.alipay;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class OrderPayParser implements IBaseParser<OrderPayResult> {
    @Override
    public OrderPayResult parse(String rawData) throws Exception {
        if (TextUtils.isEmpty(rawData)) {
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(rawData, OrderPayResult.class);
    }
}
