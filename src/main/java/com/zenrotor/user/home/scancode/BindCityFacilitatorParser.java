/*
 * Turns the response body into this package's BindCityFacilitatorResult with Gson, and returns
 * null for a null or empty body.
 */
package com.zenrotor.user.home.scancode;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class BindCityFacilitatorParser implements IBaseParser<BindCityFacilitatorResult> {
    @Override
    public BindCityFacilitatorResult parse(String s) throws Exception {
        if(TextUtils.isEmpty(s)){
            return null;
        }
        return new Gson().fromJson(s,BindCityFacilitatorResult.class);
    }
}
