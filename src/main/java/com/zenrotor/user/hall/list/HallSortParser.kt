/*
 * Turns sort JSON into a HallSortResult with Gson, returning null for null or empty input;
 * malformed JSON makes Gson throw.
 */
package com.zenrotor.user.hall.list

import android.text.TextUtils

import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class HallSortParser : IBaseParser<HallSortResult> {
    override fun parse(json: String?): HallSortResult? {
        if (TextUtils.isEmpty(json)) return null
        return Gson().fromJson<HallSortResult>(json, HallSortResult::class.java)
    }
}
