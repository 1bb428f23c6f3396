/*
 * Maps the response body of a claim submission onto AddAfterSalesServiceResult with Gson. A null
 * or empty body returns null instead of throwing, and the presenter reports that null as a generic
 * error.
 */
package com.zenrotor.user.aftersales.add;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class AddAfterSalesServiceParser implements IBaseParser<AddAfterSalesServiceResult> {
    @Override
    public AddAfterSalesServiceResult parse(String repStr) throws Exception {
        if (TextUtils.isEmpty(repStr)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(repStr, AddAfterSalesServiceResult.class);
    }
}
