/*
 * Turns the list endpoint's response body into a ComplaintListResult with Gson. A null or empty
 * body yields null, which the presenter treats as a failed load.
 */
package com.zenrotor.user.complaint;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class ComplaintListParser implements IBaseParser<ComplaintListResult> {
    @Override
    public ComplaintListResult parse(String data) throws Exception {
        if (TextUtils.isEmpty(data)) return null;
        return new Gson().fromJson(data, ComplaintListResult.class);
    }
}
