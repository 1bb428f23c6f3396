/*
 * Maps a JSON body onto SpecifyQueryResult with Gson; a null or empty body returns null, which
 * SpecifyQueryPresenter reports as a failed load.
 */
package com.zenrotor.user.cart.specifyquery;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class SpecifyQueryParser implements IBaseParser<SpecifyQueryResult> {
    @Override
    public SpecifyQueryResult parse(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        final Gson gson = new Gson();
        SpecifyQueryResult result = gson.fromJson(json, SpecifyQueryResult.class);
        return result;
    }
}
