/*
 * Parses a JSON response string into a ClassificationQuantityResult with Gson, building a new Gson
 * on each call.
 */
package com.zenrotor.user.home;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class ClassificationQuantityParser implements IBaseParser<ClassificationQuantityResult> {
    @Override
    public ClassificationQuantityResult parse(String response) throws Exception {
        // Null or empty input returns null without calling Gson, so callers must handle a null
        // result.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(response, ClassificationQuantityResult.class);
    }
}
