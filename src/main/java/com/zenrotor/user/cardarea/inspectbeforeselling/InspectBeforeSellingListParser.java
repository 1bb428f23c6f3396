/*
 * Turns a product-page response body into a ShopDetailsGoodsListResult with Gson.
 */
package com.zenrotor.user.cardarea.inspectbeforeselling;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;
import com.quarinia.dm.networklib.core.IBaseParser;

public class InspectBeforeSellingListParser implements IBaseParser<ShopDetailsGoodsListResult> {
    @Override
    public ShopDetailsGoodsListResult parse(String json) throws Exception {
        // An empty or null body gives null, which the presenter reports as a failed fetch.
        if (TextUtils.isEmpty(json)) return null;
        Gson gson = new Gson();
        return gson.fromJson(json, ShopDetailsGoodsListResult.class);
    }
}
