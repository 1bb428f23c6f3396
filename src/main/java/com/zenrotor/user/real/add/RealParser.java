/*
 * Turns a raw response body into a RealResult with Gson, and returns null for a null or empty
 * body.
 */
package com.zenrotor.user.real.add;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class RealParser implements IBaseParser<RealResult> {
    @Override
    public RealResult parse(String s) throws Exception {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        Gson mGson = new Gson();
        return mGson.fromJson(s, RealResult.class);
    }
}
