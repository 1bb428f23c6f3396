/*
 * Turns the raw response body into a BillDetailsListResult with Gson; a null or empty body gives
 * null, which the presenter reports as no data.
 */
package com.zenrotor.user.wallet.other.billdetailb.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class BillDetailsListParser implements IBaseParser<BillDetailsListResult> {
    @Override
    public BillDetailsListResult parse(String response) throws Exception {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        Gson gson = new Gson();
        BillDetailsListResult result = gson.fromJson(response, BillDetailsListResult.class);
        return result;
    }
}
