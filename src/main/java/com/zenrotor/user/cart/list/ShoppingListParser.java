/*
 * Maps a JSON body onto ShoppingListResult with Gson; a null or empty body yields null instead of
 * a parse attempt, so callers must handle null.
 */
package com.zenrotor.user.cart.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class ShoppingListParser implements IBaseParser<ShoppingListResult> {

    @Override
    public ShoppingListResult parse(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        final Gson gson = new Gson();
        ShoppingListResult result = gson.fromJson(json, ShoppingListResult.class);
        return result;
    }
}
