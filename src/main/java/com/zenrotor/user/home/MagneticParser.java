/*
 * Turns a JSON response string into a MagneticResult with Gson, and returns null for null or empty
 * input instead of parsing it.
 */
package com.zenrotor.user.home;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class MagneticParser implements IBaseParser<MagneticResult> {

    @Override
    public MagneticResult parse(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, MagneticResult.class);
    }

}
