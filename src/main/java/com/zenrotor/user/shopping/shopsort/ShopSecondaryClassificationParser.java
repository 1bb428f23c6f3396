/*
 * Turns the shop category response string into a ShopSecondaryClassificationResult with Gson.
 * ShopSortManager attaches it to the category request.
 */
package com.zenrotor.user.shopping.shopsort;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class ShopSecondaryClassificationParser implements IBaseParser<ShopSecondaryClassificationResult> {
    @Override
    public ShopSecondaryClassificationResult parse(String json) throws Exception {
        // An empty or null body gives a null result, which ShopSortFragment reports as a load
        // failure.
        if (TextUtils.isEmpty(json)) return null;
        return new Gson().fromJson(json, ShopSecondaryClassificationResult.class);
    }
}
