/*
 * Turns a JSON response body into a StoreGoodsDetailsResult with Gson. Null or empty input returns
 * null without parsing, and Gson errors propagate to the caller.
 */
package com.zenrotor.user.shopping.description;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class StoreGoodsDetailsParser implements IBaseParser<StoreGoodsDetailsResult> {

    @Override
    public StoreGoodsDetailsResult parse(String s) throws Exception {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return new Gson().fromJson(s, StoreGoodsDetailsResult.class);
    }
}
