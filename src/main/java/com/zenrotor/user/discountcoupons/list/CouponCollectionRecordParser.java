/*
 * Turns a response body into CouponCollectionRecordResult with Gson. An empty or null body yields
 * null, which the presenter reports with its failed-load message.
 */
package com.zenrotor.user.discountcoupons.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class CouponCollectionRecordParser implements IBaseParser<CouponCollectionRecordResult> {

    @Override
    public CouponCollectionRecordResult parse(String target) throws Exception {
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        return new Gson().fromJson(target, CouponCollectionRecordResult.class);
    }
}
