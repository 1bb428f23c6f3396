/*
 * Turns the JSON reply of a delete request into a DeleteResult with Gson; null or empty input
 * returns null without parsing.
 */
package com.zenrotor.user.address.list

import android.text.TextUtils

import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class DeleteParser: IBaseParser<DeleteResult> {
    override fun parse(json: String?): DeleteResult? {
        if (TextUtils.isEmpty(json)){
            return null
        }
        return Gson().fromJson(json, DeleteResult::class.java)
    }
}
