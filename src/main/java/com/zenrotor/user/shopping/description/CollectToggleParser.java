/*
 * Turns the response body of the collect toggle request into a CollectToggleResult through Gson,
 * giving null instead when the body is null or empty.
 */
package com.zenrotor.user.shopping.description;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class CollectToggleParser implements IBaseParser<CollectToggleResult> {
    @Override
    public CollectToggleResult parse(String str) throws Exception {
        if (TextUtils.isEmpty(str))
            return null;
        Gson gson = new Gson();
        return gson.fromJson(str, CollectToggleResult.class);
    }
}
