/*
 * Turns the paged list response body into a ShoppingListsResult with Gson, returning null without
 * parsing when the body is null or empty.
 */
package com.zenrotor.user.quickorder.shoppinglists;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class ShoppingListsParser implements IBaseParser<ShoppingListsResult> {
    @Override
    public ShoppingListsResult parse(String data) throws Exception {
        if (TextUtils.isEmpty(data)) return null;
        return new Gson().fromJson(data, ShoppingListsResult.class);
    }
}
