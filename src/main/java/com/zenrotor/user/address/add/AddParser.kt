/*
 * Converts the add-address response to AddressResult via Gson. Null or empty text gives null,
 * which AddPresenter shows as an error.
 */
package com.zenrotor.user.address.add

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class AddParser : IBaseParser<AddressResult?> {
    override fun parse(json: String?): AddressResult? {
        return if (!TextUtils.isEmpty(json)) Gson().fromJson(
            json,
            AddressResult::class.java
        ) else null
    }
}
