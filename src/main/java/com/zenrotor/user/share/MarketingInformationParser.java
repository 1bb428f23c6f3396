/*
 * Turns a raw response body into a MarketingInformationResult by mapping its JSON with Gson; an
 * empty body yields null instead of an object.
 */
package com.zenrotor.user.share;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.quarinia.dm.networklib.core.IBaseParser;

public class MarketingInformationParser implements IBaseParser<MarketingInformationResult> {
    @Override
    public MarketingInformationResult parse(String message) throws Exception {
        Log.e("广告", message);

        // TextUtils.isEmpty covers both null and "", so callers must handle a null result.
        if (TextUtils.isEmpty(message)) {
            return null;
        }

        Gson gson = new Gson();

        MarketingInformationResult result = gson.fromJson(message, MarketingInformationResult.class);

        return result;
    }
}
