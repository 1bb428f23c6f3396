/*
 * Logs the raw cash-out response and maps it to a CashOutApplyResult with Gson; a null or empty
 * body returns null, which the presenter shows as a failed fetch.
 */
package com.zenrotor.user.wallet.other.withdrawalbalance;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class CashOutApplyParser implements IBaseParser<CashOutApplyResult>{
    @Override
    public CashOutApplyResult parse(String response) throws Exception {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        Log.e("CashOutApplyParser",response);
        Gson gson = new Gson();
        CashOutApplyResult result = gson.fromJson(response, CashOutApplyResult.class);
        return result;
    }
}
