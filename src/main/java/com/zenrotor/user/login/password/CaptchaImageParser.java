/*
 * Parses an image-captcha response body into a CaptchaImageResult with Gson;
 * LogInManager.getCaptchaImage attaches it to its GET request.
 */
package com.zenrotor.user.login.password;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class CaptchaImageParser implements IBaseParser<CaptchaImageResult> {
    @Override
    public CaptchaImageResult parse(String json) throws Exception {
        // An empty or null body gives null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, CaptchaImageResult.class);
    }
}
