/*
 * Turns the delete endpoint's JSON response body into a CommonListDeleteResult with Gson,
 * returning null without parsing when the body is null or empty.
 */
package com.zenrotor.user.quickorder.shoppinglists;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class CommonListDeleteParser  implements IBaseParser<CommonListDeleteResult> {
    @Override
    public CommonListDeleteResult parse(String data) throws Exception {
        if (TextUtils.isEmpty(data)) return null;
        return new Gson().fromJson(data, CommonListDeleteResult.class);
    }
}
