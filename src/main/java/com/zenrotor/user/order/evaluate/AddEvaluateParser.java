/*
 * Turns an evaluate response body into an AddEvaluateResult using Gson, returning null without
 * parsing when the body is null or empty.
 */
package com.zenrotor.user.order.evaluate;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class AddEvaluateParser implements IBaseParser<AddEvaluateResult> {
    @Override
    public AddEvaluateResult parse(String s) throws Exception {
        if(TextUtils.isEmpty(s))
            return null;
        else
            return new Gson().fromJson(s,AddEvaluateResult.class);
    }
}
