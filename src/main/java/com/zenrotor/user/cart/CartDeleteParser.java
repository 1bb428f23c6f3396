/*
 * Deserializes a JSON response body into a CartDeleteResult through Gson; a null or empty body
 * skips parsing and the method returns null to its caller.
 */
package com.zenrotor.user.cart;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class CartDeleteParser implements IBaseParser<CartDeleteResult> {

    @Override
    public CartDeleteResult parse(String source) throws Exception {
        CartDeleteResult result = null;
        if (!TextUtils.isEmpty(source)) {
            Gson gson = new Gson();
            result = gson.fromJson(source, CartDeleteResult.class);
        }
        return result;
    }
}
