/*
 * Parses a coupon summary response body into CouponSummaryResult with Gson for the network
 * library's request pipeline.
 */
package com.zenrotor.user.discountcoupons;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class CouponSummaryParser implements IBaseParser<CouponSummaryResult> {

    @Override
    public CouponSummaryResult parse(String json) throws Exception {
        // A null or empty body yields null rather than an exception.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        CouponSummaryResult result = gson.fromJson(json, CouponSummaryResult.class);
        return result;
    }

}
