/*
 * Turns the apply response text into a FlowerShopApplyApplyResult with Gson, giving null instead
 * when the text is null or empty.
 */
package com.zenrotor.user.offlineflowershop

import android.text.TextUtils

import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

/**
 * 线下花店申请设置
 */
class FlowerShopApplyApplyParser : IBaseParser<FlowerShopApplyApplyResult> {
    override fun parse(json: String?): FlowerShopApplyApplyResult? {
        return if (TextUtils.isEmpty(json)) {
            null
        } else Gson().fromJson(json, FlowerShopApplyApplyResult::class.java)
    }
}
