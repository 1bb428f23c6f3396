/*
 * Turns a response body into a WithdrawalRecordListResult with Gson; a null or empty body yields
 * null, which the presenter reports as no data.
 */
package com.zenrotor.user.wallet.other.withdrawalrecord.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class WithdrawalRecordListParser implements IBaseParser<WithdrawalRecordListResult> {


    @Override
    public WithdrawalRecordListResult parse(String s) throws Exception {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return new Gson().fromJson(s, WithdrawalRecordListResult.class);
    }
}
