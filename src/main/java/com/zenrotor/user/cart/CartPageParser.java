/*
 * Maps a JSON string onto a CartPageResult using a new Gson instance on each call; null or empty
 * input returns null without parsing.
 */
package com.zenrotor.user.cart;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class CartPageParser implements IBaseParser<CartPageResult> {

    @Override
    public CartPageResult parse(String source) throws Exception {
        CartPageResult result = null;
        if (!TextUtils.isEmpty(source)) {
            Gson gson = new Gson();
            result = gson.fromJson(source, CartPageResult.class);
        }
        return result;
    }
}
