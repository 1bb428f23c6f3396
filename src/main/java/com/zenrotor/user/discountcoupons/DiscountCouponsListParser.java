/*
 * Uses Gson to turn the raw response body of the coupon list request into a
 * DiscountCouponsListResult.
 */
package com.zenrotor.user.discountcoupons;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

/**
 * @描述: 优惠卷接口返回
 */
public class DiscountCouponsListParser implements IBaseParser<DiscountCouponsListResult> {
    @Override
    public DiscountCouponsListResult parse(String response) throws Exception {
        // A null or empty body returns null and never reaches Gson. Malformed JSON still makes
        // fromJson throw out of parse.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        Gson gson = new Gson();
        DiscountCouponsListResult result = gson.fromJson(response,
                DiscountCouponsListResult.class);
        return result;
    }
}
