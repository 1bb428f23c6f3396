/*
 * Turns a response body into ShopDetailsGoodsListResult with Gson.
 */
package com.zenrotor.user.cardarea.inspectbeforeselling.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenrotor.user.shopping.productdetails.allgoods.ShopDetailsGoodsListResult;
import com.quarinia.dm.networklib.core.IBaseParser;

public class InspectBeforeSellingListParser implements IBaseParser<ShopDetailsGoodsListResult> {

    @Override
    public ShopDetailsGoodsListResult parse(String data) throws Exception {
        // A null or empty body yields null, which the presenter reports as "无数据".
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return new Gson().fromJson(data, ShopDetailsGoodsListResult.class);
    }
}
