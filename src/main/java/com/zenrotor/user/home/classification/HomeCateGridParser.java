/*
 * Turns a JSON response body into HomeCateGridResult using Gson.
 */
package com.zenrotor.user.home.classification;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class HomeCateGridParser implements IBaseParser<HomeCateGridResult> {
    @Override
    public HomeCateGridResult parse(String response) throws Exception {
        // An empty or null body gives a null result rather than a Gson call. The presenter reports
        // this as its no-data tip.
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(response, HomeCateGridResult.class);
    }
}
