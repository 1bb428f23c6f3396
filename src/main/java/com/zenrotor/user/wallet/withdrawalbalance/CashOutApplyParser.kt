/*
 * Turns the apply response text into a CashOutApplyResult with Gson, and returns null for a null
 * or empty body.
 */
package com.zenrotor.user.wallet.withdrawalbalance

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class CashOutApplyParser : IBaseParser<CashOutApplyResult> {
    override fun parse(json: String?): CashOutApplyResult? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return Gson().fromJson(json, CashOutApplyResult::class.java)
    }
}
