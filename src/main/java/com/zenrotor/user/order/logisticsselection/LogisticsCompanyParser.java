/*
 * Converts a courier-company page response into LogisticsCompanyResult with Gson. A null or empty
 * body yields null, which the presenter reports as a load failure.
 */
package com.zenrotor.user.order.logisticsselection;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class LogisticsCompanyParser implements IBaseParser<LogisticsCompanyResult> {

    @Override
    public LogisticsCompanyResult parse(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, LogisticsCompanyResult.class);
    }
}
