/*
 * Converts a JSON response body into an AuthorizationParamsResult with Gson, for use as a
 * request's parser.
 */
package com.zenrotor.user.login.password;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenrotor.user.accountandsecurity.bind.AuthorizationParamsResult;
import com.quarinia.dm.networklib.core.IBaseParser;

public class AuthorizationParamsParser implements IBaseParser<AuthorizationParamsResult> {
    @Override
    public AuthorizationParamsResult parse(String json) throws Exception {
        // A null or empty body yields null instead of reaching Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, AuthorizationParamsResult.class);
    }
}
