/*
 * Turns a response body into a RealNameDetailsResult with Gson.
 */
package com.zenrotor.user.real.details;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class RealNameDetailsParser implements IBaseParser<RealNameDetailsResult> {
    @Override
    public RealNameDetailsResult parse(String json) throws Exception {
        // An empty or null body yields null, which the presenter reports as a generic failure
        // message.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, RealNameDetailsResult.class);
    }
}
