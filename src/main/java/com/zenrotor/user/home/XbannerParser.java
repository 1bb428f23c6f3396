package com.zenrotor.user.home;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class XbannerParser implements IBaseParser<XbannerResult> {
    @Override
    public XbannerResult parse(String data) throws Exception {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return new Gson().fromJson(data, XbannerResult.class);
    }
}
