/*
 * Turns the SMS-code verification response body into a VerifyPhoneResult with Gson; a null or
 * empty body yields null, which LogInPresenter reports as an error tip.
 */
package com.zenrotor.user.logoff;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

/**
 * 短信验证码校验结果
 */
public class VerifyPhoneParser implements IBaseParser<VerifyPhoneResult> {

    @Override
    public VerifyPhoneResult parse(String body) throws Exception {
        if (TextUtils.isEmpty(body)) return null;
        Gson gson = new Gson();
        return gson.fromJson(body, VerifyPhoneResult.class);
    }
}
