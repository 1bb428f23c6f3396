/*
 * Turns a JSON response body into an AddressDetailsResult with Gson, and returns null for a null
 * or empty body.
 */
package com.zenrotor.user.address.edit

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class AddressDetailsParser : IBaseParser<AddressDetailsResult> {
    override fun parse(json: String?): AddressDetailsResult? {
        if (TextUtils.isEmpty(json)) return null

        val gson = Gson()
        return gson.fromJson(json, AddressDetailsResult::class.java)
    }

}
