/*
 * Parses a JSON response string into a BulletinResult with Gson, building a new Gson on each call.
 */
package com.zenrotor.user.home;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

/**
 * 平台公告
 */
public class BulletinParser implements IBaseParser<BulletinResult> {
    @Override
    public BulletinResult parse(String response) throws Exception {
        // Null or empty input returns null; Gson runs only on non-empty text.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(response, BulletinResult.class);
    }
}
