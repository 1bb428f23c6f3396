/*
 * Parses response text into an AdministrativeRegionResult with Gson. When the text is null or
 * empty, it returns null without calling Gson.
 */
package com.zenrotor.user.address.add

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class AdministrativeRegionParser : IBaseParser<AdministrativeRegionResult?> {
    override fun parse(json: String?): AdministrativeRegionResult? {
        return if (!TextUtils.isEmpty(json)) Gson().fromJson(
            json,
            AdministrativeRegionResult::class.java
        ) else null
    }
}
