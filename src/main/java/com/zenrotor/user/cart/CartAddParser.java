/*
 * Turns a raw JSON response string into a CartAddResult with Gson, returning null without parsing
 * when the string is null or empty.
 */
package com.zenrotor.user.cart;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class CartAddParser implements IBaseParser<CartAddResult> {

    @Override
    public CartAddResult parse(String source) throws Exception {
        CartAddResult result = null;
        if (!TextUtils.isEmpty(source)) {
            Gson gson = new Gson();
            result = gson.fromJson(source, CartAddResult.class);
        }
        return result;
    }
}
