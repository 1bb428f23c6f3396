/*
 * Turns a list response body into an AddressListResult with Gson, returning null for null or empty
 * text.
 */
package com.zenrotor.user.address.list

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class AddressListParser : IBaseParser<AddressListResult> {

    override fun parse(json: String?): AddressListResult? {
        if (TextUtils.isEmpty(json)) return null
        return Gson().fromJson(json, AddressListResult::class.java)
    }

}
