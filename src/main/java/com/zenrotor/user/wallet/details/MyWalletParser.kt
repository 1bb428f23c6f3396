/*
 * Turns the wallet-info response body into a MyWalletResult with Gson, returning null when the
 * body is null or empty.
 */
package com.zenrotor.user.wallet.details

import android.text.TextUtils

import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class MyWalletParser : IBaseParser<MyWalletResult?> {
    override fun parse(json: String?): MyWalletResult? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        val result=Gson().fromJson<MyWalletResult>(json, MyWalletResult::class.java)
        return result
    }
}
