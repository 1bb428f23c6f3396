/*
 * Maps a shipping query response body to ShippingQueryResult with Gson. Empty or null text returns
 * null, which the presenter reports as a failure tip.
 */
package com.zenrotor.user.order.orderConfirmation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class ShippingQueryParser implements IBaseParser<ShippingQueryResult> {
    @Override
    public ShippingQueryResult parse(String response) throws Exception {
        if(TextUtils.isEmpty(response)){
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(response, ShippingQueryResult.class);
    }
}
