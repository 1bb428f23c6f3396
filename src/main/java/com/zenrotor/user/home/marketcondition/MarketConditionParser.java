/*
 * Turns the response body into a MarketConditionResult with Gson, and returns null for a null or
 * empty body so the presenter can report it as an error tip.
 */
package com.zenrotor.user.home.marketcondition;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class MarketConditionParser implements IBaseParser<MarketConditionResult> {

    @Override
    public MarketConditionResult parse(String content) throws Exception {
        if (TextUtils.isEmpty(content))
            return null;
        return new Gson().fromJson(content, MarketConditionResult.class);
    }

}
