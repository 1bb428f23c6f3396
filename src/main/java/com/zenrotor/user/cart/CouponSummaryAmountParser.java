/*
 * Converts a JSON response into a CouponSummaryAmountResult with Gson; when the source string is
 * null or empty, no parsing happens and the method returns null.
 */
package com.zenrotor.user.cart;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class CouponSummaryAmountParser implements IBaseParser<CouponSummaryAmountResult> {

    @Override
    public CouponSummaryAmountResult parse(String source) throws Exception {
        CouponSummaryAmountResult result = null;
        if (!TextUtils.isEmpty(source)) {
            Gson gson = new Gson();
            result = gson.fromJson(source, CouponSummaryAmountResult.class);
        }
        return result;
    }
}
