/*
 * Turns a category trend response body into a HuaebCategoryTrendResult through Gson, returning
 * null for a null or empty body. An exception Gson throws on malformed JSON propagates out of
 * parse.
 */
package com.zenrotor.user.market.details.marketdetahua;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class HuaebCategoryTrendParser implements IBaseParser<HuaebCategoryTrendResult> {
    @Override
    public HuaebCategoryTrendResult parse(String responseStr) throws Exception {
        if (TextUtils.isEmpty(responseStr)){
            return null;
        }
        Gson gson = new Gson();
        HuaebCategoryTrendResult huaebCategoryTrendResult = gson.fromJson(responseStr, HuaebCategoryTrendResult.class);
        return huaebCategoryTrendResult;
    }
}
