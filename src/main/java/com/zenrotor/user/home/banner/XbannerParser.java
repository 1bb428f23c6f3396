/*
 * Parses a JSON response body into an XbannerResult with Gson. It returns null for a null or empty
 * body, which the presenter's null check then reports as a failure.
 */
package com.zenrotor.user.home.banner;

import com.zenrotor.user.home.XbannerResult;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class XbannerParser implements IBaseParser<XbannerResult> {
    @Override
    public XbannerResult parse(String data) throws Exception {
        if (TextUtils.isEmpty(data)) {
            return null;
        }


        Gson gson = new Gson();
        XbannerResult result = gson.fromJson(data, XbannerResult.class);
        return result;
    }
}
