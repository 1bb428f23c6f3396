/*
 * Turns a JSON response string into ZeroZoneMenuListResult with Gson, returning null for a null or
 * empty string; Gson's exception for malformed JSON reaches the caller.
 */
package com.zenrotor.user.cardarea.zerozone;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class ZeroZoneHorizontallListParser implements IBaseParser<ZeroZoneMenuListResult> {
    @Override public ZeroZoneMenuListResult parse(String data) throws Exception {
        if (TextUtils.isEmpty(data)){
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(data,ZeroZoneMenuListResult.class);
    }
}
