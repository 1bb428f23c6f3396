/*
 * Parses a login response body into a LogInResult with Gson; both getLogin and setOtherLogins in
 * LogInManager use it.
 */
package com.zenrotor.user.login.password;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class LogInParser implements IBaseParser<LogInResult> {
    @Override
    public LogInResult parse(String json) throws Exception {
        // An empty or null body gives null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, LogInResult.class);
    }
}
