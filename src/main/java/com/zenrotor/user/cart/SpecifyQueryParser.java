/*
 * Turns a response string into a SpecifyQueryResult with a new Gson instance, as the IBaseParser
 * contract requires. A null or empty string returns null without parsing.
 */
package com.zenrotor.user.cart;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class SpecifyQueryParser implements IBaseParser<SpecifyQueryResult> {

    @Override
    public SpecifyQueryResult parse(String data) throws Exception {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(data, SpecifyQueryResult.class);
    }
}
