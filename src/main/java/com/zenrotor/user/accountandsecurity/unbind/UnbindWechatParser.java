/*
 * Turns a response body into an UnbindWechatResult with Gson. A null or empty body returns null,
 * which the presenter reports as a failure.
 */
package com.zenrotor.user.accountandsecurity.unbind;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class UnbindWechatParser implements IBaseParser<UnbindWechatResult> {

    @Override
    public UnbindWechatResult parse(String jsonData) throws Exception {
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        Gson gson = new Gson();
        UnbindWechatResult detail = gson.fromJson(jsonData, UnbindWechatResult.class);
        return detail;
    }

}
