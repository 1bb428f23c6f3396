/*
 * Turns the collection page reply into a ProductCollectionListResult with Gson, and returns null
 * when the text is null or empty.
 */
package com.zenrotor.user.collect.goods

import android.text.TextUtils

import com.google.gson.Gson
import com.quarinia.dm.networklib.core.IBaseParser

class ProductCollectionListParser: IBaseParser<ProductCollectionListResult> {
    override fun parse(json: String?)


    : ProductCollectionListResult? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return Gson().fromJson(json, ProductCollectionListResult::class.java)
    }
}
