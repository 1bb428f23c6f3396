/*
 * Maps a response body onto SettingAboutUsResult with Gson. An empty body yields null, which
 * MinePresenter reports through its fixed error string.
 */
package com.zenrotor.user.mine

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class SettingAboutUsParser : IBaseParser<SettingAboutUsResult?> {
    override fun parse(json: String): SettingAboutUsResult? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        val gson = Gson()
        return gson.fromJson<SettingAboutUsResult>(json, SettingAboutUsResult::class.java)
    }
}
