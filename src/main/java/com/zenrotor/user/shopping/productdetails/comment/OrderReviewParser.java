/*
 * Turns a JSON response into an OrderReviewResult with Gson and returns null for null or empty
 * text, which the presenter reports as no data.
 */
package com.zenrotor.user.shopping.productdetails.comment;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class OrderReviewParser implements IBaseParser<OrderReviewResult> {
    @Override
    public OrderReviewResult parse(String jsonData) throws Exception {
        if (TextUtils.isEmpty(jsonData)) return null;
        Gson gson = new Gson();
        return gson.fromJson(jsonData, OrderReviewResult.class);
    }
}
