/*
 * Parses the submit-to-cart response string into a CommonListSubmitCartResult with a fresh Gson,
 * and returns null without parsing when the body is null or empty.
 */
package com.zenrotor.user.quickorder;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class CommonListSubmitCartParser implements IBaseParser<CommonListSubmitCartResult> {
    @Override
    public CommonListSubmitCartResult parse(String result) throws Exception {
        if(TextUtils.isEmpty(result)) return  null;
        Gson gson=new Gson();
        return gson.fromJson(result, CommonListSubmitCartResult.class);
    }
}
