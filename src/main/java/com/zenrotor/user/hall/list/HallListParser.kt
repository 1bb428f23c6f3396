/*
 * Maps the category page response to a HallListResult with Gson, returning null when the body is
 * null or empty.
 */
package com.zenrotor.user.hall.list

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class HallListParser : IBaseParser<HallListResult> {
    override fun parse(json: String?): HallListResult? {
        return if (TextUtils.isEmpty(json)) {
            null
        } else Gson().fromJson(
            json,
            HallListResult::class.java
        )
    }
}
