/*
 * Converts a raw response body into a HelpDetailsResult with Gson. A null or empty body yields
 * null, and malformed JSON throws.
 */
package com.zenrotor.user.help.details

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class HelpDetailsParser : IBaseParser<HelpDetailsResult> {
    @Throws(Exception::class)
    override fun parse(json: String?): HelpDetailsResult? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return Gson().fromJson<HelpDetailsResult?>(json, HelpDetailsResult::class.java)
    }
}
