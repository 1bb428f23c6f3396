/*
 * Turns a response body into a HallDetailsResult with Gson; a null or empty body gives null rather
 * than an object.
 */
package com.zenrotor.user.hall.details

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class HallDetailsParser : IBaseParser<HallDetailsResult> {

    override fun parse(json: String?): HallDetailsResult? {
        return if (TextUtils.isEmpty(json)) {
            null
        } else Gson().fromJson(
            json,
            HallDetailsResult::class.java
        )
    }
}
