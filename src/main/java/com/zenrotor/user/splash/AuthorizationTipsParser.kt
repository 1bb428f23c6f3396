/*
 * Maps the tips response text to an AuthorizationTipsResult with Gson; a null or empty body yields
 * null, which the presenter reports as a generic failure.
 */
package com.zenrotor.user.splash

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class AuthorizationTipsParser : IBaseParser<AuthorizationTipsResult> {

    override fun parse(response: String?): AuthorizationTipsResult? {
        if (TextUtils.isEmpty(response)) {
            return null
        }
        return Gson().fromJson(response, AuthorizationTipsResult::class.java)
    }
}
