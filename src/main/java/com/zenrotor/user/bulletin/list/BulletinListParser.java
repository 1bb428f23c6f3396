/*
 * Turns the raw response text into a BulletinResult with Gson, returning null when the text is
 * null or empty.
 */
package com.zenrotor.user.bulletin.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenrotor.user.home.BulletinResult;
import com.quarinia.dm.networklib.core.IBaseParser;

public class BulletinListParser implements IBaseParser<BulletinResult> {
    @Override
    public BulletinResult parse(String data) throws Exception {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return new Gson().fromJson(data, BulletinResult.class);
    }
}
