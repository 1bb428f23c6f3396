/*
 * Turns the raw response body into a FeedbackResult with Gson; a null or empty body yields null,
 * which FeedbackPresenter reports as a failed fetch.
 */
package com.zenrotor.user.feedback;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class FeedbackParser implements IBaseParser<FeedbackResult> {
    @Override
    public FeedbackResult parse(String result) throws Exception {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        Gson gson = new Gson();
        final var res = gson.fromJson(result, FeedbackResult.class);
        return res;
    }
}
