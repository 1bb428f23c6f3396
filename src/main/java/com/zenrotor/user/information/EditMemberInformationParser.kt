/*
 * Turns a raw response body into an EditMemberInformationResult with Gson, returning null when the
 * body is null or empty.
 */
package com.zenrotor.user.information

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class EditMemberInformationParser:IBaseParser<EditMemberInformationResult>{
    override fun parse(json: String?): EditMemberInformationResult? {
        if (TextUtils.isEmpty(json)){
            return  null
        }
        return Gson().fromJson(json, EditMemberInformationResult::class.java)
    }
}
