/*
 * Turns a coupon summary response body into CouponSummaryResult with Gson. An empty or null body
 * returns null instead of being parsed.
 */
package com.zenrotor.user.discountcoupons.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class CouponSummaryParser implements IBaseParser<CouponSummaryResult> {

    @Override
    public CouponSummaryResult parse(String target) throws Exception {
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        return new Gson().fromJson(target, CouponSummaryResult.class);
    }
}
