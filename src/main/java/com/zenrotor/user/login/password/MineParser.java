/*
 * Parses a JSON response into a MineResult with Gson, returning null for a null or empty body
 * instead of parsing it.
 */
package com.zenrotor.user.login.password;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenrotor.user.mine.MineResult;
import com.quarinia.dm.networklib.core.IBaseParser;

/**
 * 用户信息解析器
 */
public class MineParser implements IBaseParser<MineResult> {

    @Override
    public MineResult parse(String data) throws Exception {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Gson gson = new Gson();
        MineResult s = gson.fromJson(data, MineResult.class);
        return s;
    }
}
