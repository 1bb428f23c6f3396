/*
 * Turns the page response body into a FirstOrderBenefitsResult with Gson, returning null for a
 * null or empty body, so callers must handle a null result.
 */
package com.zenrotor.user.order.benefit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class FirstOrderBenefitsParser implements IBaseParser<FirstOrderBenefitsResult> {
    @Override
    public FirstOrderBenefitsResult parse(String result) throws Exception {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        Gson gson = new Gson();
        // Gson maps JSON fields onto the result class by name, and malformed JSON throws, which
        // the parse signature passes on to its caller.
        FirstOrderBenefitsResult benefitsResult = gson.fromJson(result, FirstOrderBenefitsResult.class);

        return benefitsResult;

    }
}
