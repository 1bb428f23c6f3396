/*
 * Parses a JSON response string into a BindCityFacilitatorResult with Gson, building a new Gson on
 * each call.
 */
package com.zenrotor.user.home;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

/**
 * 自动绑定默认城市配送商
 */
public class  BindCityFacilitatorParser implements IBaseParser<BindCityFacilitatorResult> {
    @Override
    public BindCityFacilitatorResult parse(String response) throws Exception {
        // A null or empty response returns null before Gson runs, so a blank reply yields no
        // result object.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(response, BindCityFacilitatorResult.class);
    }
}
