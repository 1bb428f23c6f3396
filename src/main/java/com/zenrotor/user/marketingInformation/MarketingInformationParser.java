/*
 * Turns a response body into a MarketingInformationResult with a fresh Gson instance.
 */
package com.zenrotor.user.marketingInformation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

/**
 * 营销信息管理
 */

public class MarketingInformationParser implements IBaseParser<MarketingInformationResult> {


    @Override
    public MarketingInformationResult parse(String json) throws Exception {
        // Null or empty input returns null without calling Gson.
        if (TextUtils.isEmpty(json)) return null;
        Gson gson = new Gson();
        return gson.fromJson(json, MarketingInformationResult.class);
    }
}
