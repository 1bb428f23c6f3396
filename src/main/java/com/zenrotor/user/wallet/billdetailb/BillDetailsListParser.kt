/*
 * Turns a response body into a BillDetailsListResult with Gson, returning null for a null or empty
 * body.
 */
package com.zenrotor.user.wallet.billdetailb

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class BillDetailsListParser : IBaseParser<BillDetailsListResult> {
    override fun parse(json: String?): BillDetailsListResult? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        val gson = Gson()
        return  gson.fromJson(json, BillDetailsListResult::class.java)
    }
}
