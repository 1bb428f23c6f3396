/*
 * Parses a response body into a MyOrdersListResult with Gson; a null or empty body returns null,
 * so callers must check for null.
 */
package com.zenrotor.user.order.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class MyOrdersListParser implements IBaseParser<MyOrdersListResult> {

    @Override
    public MyOrdersListResult parse(String s) throws Exception {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        MyOrdersListResult listResult = new Gson().fromJson(s, MyOrdersListResult.class);
        return listResult;
    }
}
