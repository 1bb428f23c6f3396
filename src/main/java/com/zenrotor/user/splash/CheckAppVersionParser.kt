package com.zenrotor.user.splash

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class CheckAppVersionParser: IBaseParser<CheckAppVersionResult> {

    /**
     * A null or empty body returns null. The presenter shows that as a failed fetch.
     */
    override fun parse(response: String?): CheckAppVersionResult? {
        if (TextUtils.isEmpty(response)) {
            return null
        }
        return Gson().fromJson(response, CheckAppVersionResult::class.java)
    }
}
