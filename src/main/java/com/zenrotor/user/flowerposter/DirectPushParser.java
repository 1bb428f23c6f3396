/*
 * Converts a response body into a DirectPushResult with Gson; null or empty content returns null,
 * and malformed JSON makes fromJson throw.
 */
package com.zenrotor.user.flowerposter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class DirectPushParser  implements IBaseParser<DirectPushResult> {
    @Override
    public DirectPushResult parse(String content) throws Exception {

        if (TextUtils.isEmpty(content)) {
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(content, DirectPushResult.class);
    }
}
