/*
 * Turns a response body into a ShopDetailsGoodsListResult with Gson. A null or empty body returns
 * null, which callers must treat as a failed fetch.
 */
package com.zenrotor.user.cardarea.lowpricezone;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;
import com.quarinia.dm.networklib.core.IBaseParser;

public class LowPriceZoneListParser implements IBaseParser<ShopDetailsGoodsListResult> {

    @Override
    public ShopDetailsGoodsListResult parse(String responseBody) throws Exception {
        if (TextUtils.isEmpty(responseBody))
            return null;
        return new Gson().fromJson(responseBody, ShopDetailsGoodsListResult.class);
    }
}
