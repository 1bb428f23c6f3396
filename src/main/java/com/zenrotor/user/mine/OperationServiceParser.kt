/*
 * Turns a response body into an OperationServiceResult with Gson. An empty body returns null, so
 * MinePresenter shows its fixed error string instead of calling the view.
 */
package com.zenrotor.user.mine

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class OperationServiceParser : IBaseParser<OperationServiceResult?> {
    override fun parse(json: String): OperationServiceResult? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        val gson = Gson()
        return gson.fromJson<OperationServiceResult>(json, OperationServiceResult::class.java)
    }
}
