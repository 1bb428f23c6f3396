/*
 * Turns the response body into a ShopDetailsGoodsListResult with Gson, returning null for a null
 * or empty body instead of parsing it.
 */
package com.zenrotor.user.shopping.productdetails.allgoods;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class ShopDetailsGoodsListParser implements IBaseParser<ShopDetailsGoodsListResult> {
      @Override
    public ShopDetailsGoodsListResult parse(String data) throws Exception {
        if(TextUtils.isEmpty(data)){
            return null;
        }
        // Gson maps JSON fields onto the result class by field name.
        ShopDetailsGoodsListResult result = new Gson().fromJson(data,ShopDetailsGoodsListResult.class);
        return result;
    }
}
