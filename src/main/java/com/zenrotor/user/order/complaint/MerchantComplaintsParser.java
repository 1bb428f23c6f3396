/*
 * Turns the complaint response text into a ComplaintResult with Gson, returning null instead for a
 * null or empty body.
 */
package com.zenrotor.user.order.complaint;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class MerchantComplaintsParser implements IBaseParser<ComplaintResult> {
    @Override
    public ComplaintResult parse(String resp) throws Exception {
        if (TextUtils.isEmpty(resp)){
            return null;
        }
        return new Gson().fromJson(resp,  ComplaintResult.class);
    }
}
