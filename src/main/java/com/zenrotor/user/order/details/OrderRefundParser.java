/*
 * Turns a refund response body into a RefundrNewResult with Gson; a null or empty body yields null
 * instead of an exception, so callers must handle a null result.
 */
package com.zenrotor.user.order.details;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenrotor.user.order.list.RefundrNewResult;
import com.quarinia.dm.networklib.core.IBaseParser;

public class OrderRefundParser implements IBaseParser<RefundrNewResult> {
    @Override
    public RefundrNewResult parse(String s) throws Exception {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return new Gson().fromJson(s, RefundrNewResult.class);
    }
}
