/*
 * Turns a response body into an AfterServiceListResult with Gson; a null or empty body gives null,
 * which the presenter reports as a failed fetch.
 */
package com.zenrotor.user.aftersales.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class AfterServiceListParser implements IBaseParser<AfterServiceListResult> {
    @Override
    public AfterServiceListResult parse(String s) throws Exception {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return new Gson().fromJson(s, AfterServiceListResult.class);
    }
}
