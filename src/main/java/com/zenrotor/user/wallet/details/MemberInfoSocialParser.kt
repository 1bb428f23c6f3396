/*
 * Turns a JSON string into a MemberInfoSocialResult with a new Gson instance, and returns null for
 * null or empty input without calling Gson.
 */
package com.zenrotor.user.wallet.details

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class MemberInfoSocialParser : IBaseParser<MemberInfoSocialResult> {
    override fun parse(json: String?): MemberInfoSocialResult? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        var result = Gson().fromJson(json, MemberInfoSocialResult::class.java)
        return result
    }
}
