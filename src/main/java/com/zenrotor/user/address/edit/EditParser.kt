/*
 * Turns the save-address response JSON into an EditAddressResult with Gson; a null or empty string
 * returns null without parsing.
 */
package com.zenrotor.user.address.edit

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class EditParser : IBaseParser<EditAddressResult> {
    override fun parse(json: String?): EditAddressResult? {
        if (TextUtils.isEmpty(json)) return null

        val gson = Gson()
        return gson.fromJson(json, EditAddressResult::class.java)
    }
}
