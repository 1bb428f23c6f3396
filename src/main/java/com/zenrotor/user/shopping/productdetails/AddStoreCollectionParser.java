/*
 * Turns a JSON response string into an AddStoreCollectionResult with Gson.
 */
package com.zenrotor.user.shopping.productdetails;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class AddStoreCollectionParser implements IBaseParser<AddStoreCollectionResult> {
    @Override
    public AddStoreCollectionResult parse(String jsonString) throws Exception {
        // A null or empty string yields null instead of being parsed, so callers must handle a
        // null result.
        if (TextUtils.isEmpty(jsonString))
            return null;

        Gson gson = new Gson();
        AddStoreCollectionResult onshopnienfor = gson.fromJson(jsonString, AddStoreCollectionResult.class);
        return onshopnienfor;
    }
}
