/*
 * Turns a response body into an AboutResult with Gson, returning null for a null or empty body
 * without parsing it.
 */
package com.zenrotor.user.about

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class AboutParser : IBaseParser<AboutResult?> {
    override fun parse(json: String?): AboutResult? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return Gson().fromJson<AboutResult?>(json, AboutResult::class.java)
    }
}
