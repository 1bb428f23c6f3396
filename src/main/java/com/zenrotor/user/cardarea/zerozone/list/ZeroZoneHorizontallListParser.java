/*
 * Turns a menu-list response body into ZeroZoneMenuListResult with Gson, returning null for a null
 * or empty body; malformed JSON makes parse throw.
 */
package com.zenrotor.user.cardarea.zerozone.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class ZeroZoneHorizontallListParser implements IBaseParser<ZeroZoneMenuListResult> {

    @Override
    public ZeroZoneMenuListResult parse(String s) throws Exception {
        if (TextUtils.isEmpty(s)) return null;
        return new Gson().fromJson(s, ZeroZoneMenuListResult.class);
    }
}
