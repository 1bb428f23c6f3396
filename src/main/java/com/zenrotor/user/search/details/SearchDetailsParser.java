/*
 * Turns a response body into a ProductPageResult with Gson and returns null for a null or empty
 * body; malformed JSON makes Gson throw out of parse.
 */
package com.zenrotor.user.search.details;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenrotor.user.home.ProductPageResult;
import com.quarinia.dm.networklib.core.IBaseParser;

public class SearchDetailsParser implements IBaseParser<ProductPageResult> {
    @Override
    public ProductPageResult parse(String resp) throws Exception {
        if (TextUtils.isEmpty(resp)) {
            return null;
        }
        return new Gson().fromJson(resp, ProductPageResult.class);

    }
}
