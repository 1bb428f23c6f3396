/*
 * Turns a response string into a ShoppingListResult with a new Gson instance, as the IBaseParser
 * contract requires. A null or empty string returns null without parsing.
 */
package com.zenrotor.user.cart;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class ShoppingListParser implements IBaseParser<ShoppingListResult> {

    @Override
    public ShoppingListResult parse(String data) throws Exception {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(data, ShoppingListResult.class);
    }
}
