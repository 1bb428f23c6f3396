/*
 * Turns a raw response string into a CartAddResult with Gson. A null or empty body gives null
 * instead of an exception.
 */
package com.zenrotor.user.cart.add;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class CartAddParser implements IBaseParser<CartAddResult> {
    @Override
    public CartAddResult parse(String data) throws Exception {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return new Gson().fromJson(data, CartAddResult.class);
    }
}
