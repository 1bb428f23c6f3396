/*
 * Turns the account-cancellation response body into a CanceAccountResult with Gson; a null or
 * empty body yields null, which LogInPresenter reports as an error tip.
 */
package com.zenrotor.user.logoff;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

/**
 * 注销账号结果
 */
public class CanceAccountParser implements IBaseParser<CanceAccountResult> {

    @Override
    public CanceAccountResult parse(String body) throws Exception {
        if (TextUtils.isEmpty(body)) return null;
        Gson gson = new Gson();
        return gson.fromJson(body, CanceAccountResult.class);
    }
}
