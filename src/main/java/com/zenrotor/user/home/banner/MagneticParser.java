/*
 * Parses a JSON response body into a MagneticResult with a new Gson instance on each call. A null
 * or empty body returns null. Malformed JSON makes fromJson throw, and parse passes that exception
 * on through its throws clause.
 */
package com.zenrotor.user.home.banner;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class MagneticParser implements IBaseParser<MagneticResult> {
    @Override
    public MagneticResult parse(String data)throws Exception {
        if (TextUtils.isEmpty(data)) {
            return null;
        }


        Gson gson = new Gson();
        MagneticResult result = gson.fromJson(data, MagneticResult.class);
        return result;
    }
}
