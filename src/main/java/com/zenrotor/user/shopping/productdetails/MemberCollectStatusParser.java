/*
 * Parses a JSON response into a MemberCollectStatusResult with Gson and returns null for a null or
 * empty string.
 */
package com.zenrotor.user.shopping.productdetails;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class MemberCollectStatusParser implements IBaseParser<MemberCollectStatusResult> {

    @Override
    public MemberCollectStatusResult parse(String jsonString) throws Exception {

        if (TextUtils.isEmpty(jsonString))
            return null;

        Gson gson = new Gson();
        // The raw JSON is written to the debug log before parsing.
        Log.d("数据json", jsonString);
        MemberCollectStatusResult result = gson.fromJson(jsonString, MemberCollectStatusResult.class);
        return result;
    }

}
