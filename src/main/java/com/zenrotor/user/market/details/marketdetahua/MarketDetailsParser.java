/*
 * Maps the market summary page response to MarketDetailsResult with Gson. Null or empty input
 * returns null instead of being parsed, and getMarketDetails installs this parser on its request.
 */
package com.zenrotor.user.market.details.marketdetahua;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class MarketDetailsParser implements IBaseParser<MarketDetailsResult> {
    @Override
    public MarketDetailsResult parse(String responseStr) throws Exception {
        if (TextUtils.isEmpty(responseStr)){
            return null;
        }
        Gson gson = new Gson();
        MarketDetailsResult marketDetailsResult = gson.fromJson(responseStr, MarketDetailsResult.class);
        return marketDetailsResult;
    }
}
