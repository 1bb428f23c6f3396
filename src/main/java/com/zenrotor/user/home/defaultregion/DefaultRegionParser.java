/*
 * Turns the raw response body of the default region request into a DefaultRegionResult using Gson.
 */
package com.zenrotor.user.home.defaultregion;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

/** 解析默认区域 */
public class DefaultRegionParser implements IBaseParser<DefaultRegionResult> {

    @Override public DefaultRegionResult parse(String json) throws Exception {
        // An empty or null body yields null, which the presenter reports as a failure.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Log.d("DefaultRegionParser", json);
        return new Gson().fromJson(json, DefaultRegionResult.class);

    }
}
