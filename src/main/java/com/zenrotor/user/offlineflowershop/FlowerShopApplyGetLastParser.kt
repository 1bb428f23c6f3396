/*
 * Turns the latest-application response text into a FlowerShopApplyGetLastResult with Gson; null
 * or empty text yields null without parsing.
 */
package com.zenrotor.user.offlineflowershop

import android.text.TextUtils

import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

/**
 * 获取线下花店最新申请记录
 */
class FlowerShopApplyGetLastParser : IBaseParser<FlowerShopApplyGetLastResult> {
    override fun parse(json: String?): FlowerShopApplyGetLastResult? {
        return if (TextUtils.isEmpty(json)) {
            null
        } else Gson().fromJson(json, FlowerShopApplyGetLastResult::class.java)
    }
}
