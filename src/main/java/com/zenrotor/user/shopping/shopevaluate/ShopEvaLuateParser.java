/*
 * Turns a review response string into a ShopEvaLuateResult with Gson, for the network layer's
 * parser interface.
 */
package com.zenrotor.user.shopping.shopevaluate;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class ShopEvaLuateParser implements IBaseParser<ShopEvaLuateResult> {
    @Override
    public ShopEvaLuateResult parse(String json) throws Exception {
        // Null or empty input yields null rather than an exception. Malformed JSON still throws
        // from Gson.
        if (TextUtils.isEmpty(json)) return null;
        return new Gson().fromJson(json, ShopEvaLuateResult.class);
    }
}
