/*
 * Turns a JSON response string into the goods list result type also used for shop details, using
 * Gson. A null or empty string yields null without parsing, and Gson's exception for malformed
 * JSON reaches the caller.
 */
package com.zenrotor.user.cardarea.zerozone;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;
import com.quarinia.dm.networklib.core.IBaseParser;

public class ZeroZoneListParser implements IBaseParser<ShopDetailsGoodsListResult> {
    @Override public ShopDetailsGoodsListResult parse(String data) throws Exception {
        if (TextUtils.isEmpty(data)){
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(data,ShopDetailsGoodsListResult.class);
    }
}
