/*
 * Turns a tracking response body into a LogisticsResult with Gson, returning null without parsing
 * when the body is null or empty.
 */
package com.zenrotor.user.order.logistics;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class LogisticsParser implements IBaseParser<LogisticsResult> {

    @Override
    public LogisticsResult parse(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, LogisticsResult.class);
    }
}
