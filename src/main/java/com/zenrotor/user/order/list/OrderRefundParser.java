/*
 * Turns a refund response into a RefundrNewResult with Gson, returning null for a null or empty
 * body.
 */
package com.zenrotor.user.order.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class OrderRefundParser implements IBaseParser<RefundrNewResult> {
    @Override
    public RefundrNewResult parse(String json) throws Exception {
        if (TextUtils.isEmpty(json)){
            return null;
        }
        return new Gson().fromJson(json,RefundrNewResult.class);
    }
}
