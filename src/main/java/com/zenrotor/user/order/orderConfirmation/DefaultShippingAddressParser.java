/*
 * Turns the default-address response body into a DefaultShippingAddressResult with Gson, and
 * returns null for a null or empty body instead of parsing it.
 */
package com.zenrotor.user.order.orderConfirmation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class DefaultShippingAddressParser implements IBaseParser<DefaultShippingAddressResult> {
    @Override
    public DefaultShippingAddressResult parse(String response) throws Exception {
        if (TextUtils.isEmpty(response)){
            return null;
        }
        return new Gson().fromJson(response, DefaultShippingAddressResult.class);
    }
}
