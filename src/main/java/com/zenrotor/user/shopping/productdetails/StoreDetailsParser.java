/*
 * Turns the shop detail response body into a StoreDetailsResult with Gson; an empty or null body
 * returns null, which the presenter reports as a failure.
 */
package com.zenrotor.user.shopping.productdetails;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class StoreDetailsParser implements IBaseParser<StoreDetailsResult> {

    /**
     * 商店详情
     *
     * @param aContent 解析数据
     */
    @Override
    public StoreDetailsResult parse(String aContent) throws Exception {
        if (TextUtils.isEmpty(aContent)) return null;
        Gson gson = new Gson();
        Log.e("详情详情", aContent);
        return gson.fromJson(aContent, StoreDetailsResult.class);
    }
}
