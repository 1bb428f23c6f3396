/*
 * Maps the details response body onto AfterSalesDetailsResult with Gson. A null or empty body
 * returns null instead of throwing a parse error.
 */
package com.zenrotor.user.aftersales.details;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class AfterSalesDetailsParser implements IBaseParser<AfterSalesDetailsResult> {
    @Override
    public AfterSalesDetailsResult parse(String repStr) throws Exception {
        if (TextUtils.isEmpty(repStr)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(repStr, AfterSalesDetailsResult.class);
    }
}
