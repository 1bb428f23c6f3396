/*
 * Converts a response string into a CartDeleteResult with Gson. A null or empty body yields null
 * rather than an exception.
 */
package com.zenrotor.user.cart.delete;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class CartDeleteParser implements IBaseParser<CartDeleteResult> {
    @Override
    public CartDeleteResult parse(String data) throws Exception {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return new Gson().fromJson(data, CartDeleteResult.class);
    }
}
