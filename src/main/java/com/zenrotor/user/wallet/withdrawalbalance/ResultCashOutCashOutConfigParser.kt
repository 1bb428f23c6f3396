/*
 * Turns the config response text into a CashOutCashOutConfigResult with Gson, and returns null for
 * a null or empty body.
 */
package com.zenrotor.user.wallet.withdrawalbalance

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class ResultCashOutCashOutConfigParser : IBaseParser<CashOutCashOutConfigResult> {
    override fun parse(json: String?): CashOutCashOutConfigResult? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return Gson().fromJson(json, CashOutCashOutConfigResult::class.java)
    }
}
