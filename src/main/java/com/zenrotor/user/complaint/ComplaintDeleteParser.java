/*
 * Turns the delete endpoint's response body into a ComplaintDeleteResult with Gson. A null or
 * empty body yields null, which the presenter reports as an error tip.
 */
package com.zenrotor.user.complaint;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class ComplaintDeleteParser implements IBaseParser<ComplaintDeleteResult> {
    @Override
    public ComplaintDeleteResult parse(String data) throws Exception {
        if (TextUtils.isEmpty(data)) return null;
        return new Gson().fromJson(data, ComplaintDeleteResult.class);
    }
}
