/*
 * Maps a product-page response body to ShopDetailsGoodsListResult with Gson; a null or empty body
 * gives null, and malformed JSON throws from parse.
 */
package com.zenrotor.user.cardarea.zerozone.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenrotor.user.shopping.productdetails.allgoods.ShopDetailsGoodsListResult;
import com.quarinia.dm.networklib.core.IBaseParser;

public class ZeroZoneListParser implements IBaseParser<ShopDetailsGoodsListResult> {

    @Override
    public ShopDetailsGoodsListResult parse(String s) throws Exception {
        if (TextUtils.isEmpty(s)) return null;
        return new Gson().fromJson(s, ShopDetailsGoodsListResult .class);
    }
}
