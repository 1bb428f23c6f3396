/*
 * Maps the tips response body onto AftersaleTipsResult with Gson. A null or empty body returns
 * null, which the presenter shows as a generic error.
 */
package com.zenrotor.user.aftersales.add;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class AftersaleTipsParser implements IBaseParser<AftersaleTipsResult> {


    @Override
    public AftersaleTipsResult parse(String repStr) throws Exception {
        if (TextUtils.isEmpty(repStr)) {
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(repStr, AftersaleTipsResult.class);

    }
}
