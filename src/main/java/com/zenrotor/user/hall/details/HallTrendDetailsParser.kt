/*
 * Parses a response body into a HallTrendDetailsResult with Gson; TextUtils.isEmpty catches both
 * null and empty text, and either one returns null.
 */
package com.zenrotor.user.hall.details

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class HallTrendDetailsParser : IBaseParser<HallTrendDetailsResult> {

    override fun parse(json: String?): HallTrendDetailsResult? {
        return if (TextUtils.isEmpty(json)) {
            null
        } else Gson().fromJson(
            json,
            HallTrendDetailsResult::class.java
        )
    }
}
