/*
 * Converts a trend response body into a HuaTrendResult with Gson. A null or empty body yields
 * null, which MarketDetailsPresenter reports as a load-failure tip.
 */
package com.zenrotor.user.market.details.marketdetahua;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class HuaTrendParser implements IBaseParser<HuaTrendResult> {
    @Override
    public HuaTrendResult parse(String responseStr) throws Exception {
        if (TextUtils.isEmpty(responseStr)){
            return null;
        }
        Gson gson = new Gson();
        HuaTrendResult huaTrendResult = gson.fromJson(responseStr, HuaTrendResult.class);
        return huaTrendResult;
    }
}
