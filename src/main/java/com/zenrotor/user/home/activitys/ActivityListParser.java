/*
 * Converts a raw JSON response body into an ActivityListResult with Gson, and returns null for a
 * null or empty body.
 */
package com.zenrotor.user.home.activitys;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class ActivityListParser implements IBaseParser<ActivityListResult> {
    @Override
    public ActivityListResult parse(String data) throws Exception {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        // The whole response body is written to the log at error level on every parse.
        Log.e("ActivityListParser", data);

        Gson gson = new Gson();
        ActivityListResult result = gson.fromJson(data, ActivityListResult.class);
        return result;
    }
}
