/*
 * Turns a response body into a WithdrawalRecordListResult with Gson, returning null for a null or
 * empty body.
 */
package com.zenrotor.user.wallet.withdrawalrecord

import android.text.TextUtils

import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class WithdrawalRecordListParser : IBaseParser<WithdrawalRecordListResult?> {
    override fun parse(json: String?): WithdrawalRecordListResult? {
        return if (TextUtils.isEmpty(json)) {
            null
        } else {
            Gson().fromJson(json, WithdrawalRecordListResult::class.java)
        }
    }
}
