/*
 * Turns a raw response body into a PlatformBannerListResult with Gson. A null or empty body
 * returns null instead of being parsed.
 */
package com.zenrotor.user.order.benefit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class PlatformBannerParser implements IBaseParser<PlatformBannerListResult> {

    @Override
    public PlatformBannerListResult parse(String lowerData) throws Exception {
        if (TextUtils.isEmpty(lowerData)) {
            return null;
        }
        return new Gson().fromJson(lowerData, PlatformBannerListResult.class);
    }

}
