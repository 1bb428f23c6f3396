package com.zenrotor.user.help.list

import android.text.TextUtils

import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

/**
 * Maps a response body to SysHelpResult with Gson. A null or empty body yields null, which the
 * presenter reports as a failed fetch, while malformed JSON throws.
 */
class SysHelpParser : IBaseParser<SysHelpResult> {
    @Throws(Exception::class)
    override fun parse(json: String?): SysHelpResult? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return Gson().fromJson(json, SysHelpResult::class.java)
    }
}
