/*
 * Turns the raw JSON text of a version-check response into a CheckAppVersionResult with Gson. Null
 * or empty text yields null without a parse attempt, while malformed JSON makes fromJson throw out
 * of parse.
 */
package com.zenrotor.user.update;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class CheckAppVersionParser implements IBaseParser<CheckAppVersionResult> {
    @Override
    public CheckAppVersionResult parse(String jsonResult) throws Exception {
        if (TextUtils.isEmpty(jsonResult)) {
            return null;
        }

        Gson gson = new Gson();
        CheckAppVersionResult result = gson.fromJson(jsonResult, CheckAppVersionResult.class);
        return result;
    }
}
