/*
 * Maps a response body onto DistributioConfigurationResult with Gson; null or empty content gives
 * null instead of an object, and malformed JSON throws from fromJson.
 */
package com.zenrotor.user.flowerposter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class DistributioConfigurationParser implements IBaseParser<DistributioConfigurationResult> {
    @Override
    public DistributioConfigurationResult parse(String content) throws Exception {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(content, DistributioConfigurationResult.class);
    }
}
