/*
 * Turns a JSON response string into a ProductPageResult with Gson, and returns null for null or
 * empty input instead of parsing it.
 */
package com.zenrotor.user.home;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class ProductPageParser implements IBaseParser<ProductPageResult> {

    @Override
    public ProductPageResult parse(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, ProductPageResult.class);
    }

}
