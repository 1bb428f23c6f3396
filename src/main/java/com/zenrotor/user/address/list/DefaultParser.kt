/*
 * Turns the JSON reply for setting a default address into a DefaultResult with Gson; null or empty
 * input returns null without parsing.
 */
package com.zenrotor.user.address.list

import android.text.TextUtils

import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class DefaultParser: IBaseParser<DefaultResult> {
    override fun parse(json: String?): DefaultResult? {
        if (TextUtils.isEmpty(json)){
            return null
        }
        return Gson().fromJson(json, DefaultResult::class.java)
    }

}
