/*
 * Parses the category-page body into a BighuaebListResult with Gson, without logging; a null or
 * empty body yields null.
 */
package com.zenrotor.user.market.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class CategoryListParser implements IBaseParser<BighuaebListResult> {
    @Override
    public BighuaebListResult parse(String s) throws Exception {
        if(TextUtils.isEmpty(s)){
            return null;
        }
        return new Gson().fromJson(s,BighuaebListResult.class);
    }
}
