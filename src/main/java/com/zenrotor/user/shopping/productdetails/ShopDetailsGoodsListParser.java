/*
 * Turns a JSON string into ShopDetailsGoodsListResult with Gson; null or empty input returns null,
 * so callers must check, and Gson parse errors escape through parse's throws clause.
 */
package com.zenrotor.user.shopping.productdetails;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

/**
 * IBaseParser<ShopDetailsGoodsListResult> 解析成对应的数据
 */

public class ShopDetailsGoodsListParser implements IBaseParser<ShopDetailsGoodsListResult> {
    @Override
    public ShopDetailsGoodsListResult parse(String value) throws Exception {
        ShopDetailsGoodsListResult result=null;
        if (!TextUtils.isEmpty(value)) {
            Gson gson = new Gson();
            result = gson.fromJson(value, ShopDetailsGoodsListResult.class);
        }
        return result;
    }
}
