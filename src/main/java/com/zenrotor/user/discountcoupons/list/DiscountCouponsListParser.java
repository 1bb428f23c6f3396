/*
 * Turns a response body into a DiscountCouponsListResult with Gson. It returns null for a null or
 * empty body, which the presenter reports as no data.
 */
package com.zenrotor.user.discountcoupons.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

/**
 * 优惠券-列表数据-Parser
 */
public class DiscountCouponsListParser implements IBaseParser<DiscountCouponsListResult> {
    @Override
    public DiscountCouponsListResult parse(String text) throws Exception {
        if(TextUtils.isEmpty(text)){
            return null;
        }
        DiscountCouponsListResult result= new Gson().fromJson(text,DiscountCouponsListResult.class);
        return result;
    }
}
