/*
 * Parses a JSON response string into an ActivityListResult with Gson, building a new Gson on each
 * call.
 */
package com.zenrotor.user.home;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class ActivityListParser implements IBaseParser<ActivityListResult> {
    @Override
    public ActivityListResult parse(String response) throws Exception {
        // Null or empty input returns null without calling Gson, so callers must check for null.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(response, ActivityListResult.class);
    }
}
