/*
 * Turns a response body into a CancelOrderResult with Gson. It returns null for a null or empty
 * body and lets malformed JSON throw out of parse.
 */
package com.zenrotor.user.collect.shop;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class CancelOrderParser implements IBaseParser<CancelOrderResult> {
    @Override
    public CancelOrderResult parse(String json) throws Exception {
        if (TextUtils.isEmpty(json)) return null;
        return new Gson().fromJson(json, CancelOrderResult.class);
    }
}
