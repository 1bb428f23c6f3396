/*
 * Builds the network requests for hall details data: category details, operation service info, the
 * trade trend for a set of ids, a filtered product page, adding to the cart, and the cart list.
 * Each method puts Constants.getHost() in front of a fixed path and attaches query params, a JSON
 * body or neither. It then picks the parser that matches the result type, hands the request to the
 * shared NetworkEngine instance and returns that Observable. The class keeps no state between
 * calls, so the methods can be called in any order.
 */
package com.zenrotor.user.hall.details

import android.text.TextUtils
import com.zenrotor.user.cart.CartAddParser
import com.zenrotor.user.cart.CartAddResult
import com.zenrotor.user.cart.CartPageParser
import com.zenrotor.user.cart.CartPageResult
import com.zenrotor.user.config.Constants
import com.zenrotor.user.mine.OperationServiceParser
import com.zenrotor.user.mine.OperationServiceResult
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListParser
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult
import com.quarinia.dm.networklib.NetworkEngine
import com.quarinia.dm.networklib.core.NetworkRequest
import com.quarinia.dm.networklib.core.ParamsKV
import org.json.JSONObject
import rx.Observable

class NewHallDetailsManager {
    fun getHallDetails(id: Long?): Observable<HallDetailsResult?> {
        // The id goes straight into the path, so id 42 requests /client/huaeb/category/42 with no
        // query string.
        val request = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/huaeb/category/" + id)
            .setMethod(NetworkRequest.Method.GET)
            .setParser(HallDetailsParser())
            .build()
        return NetworkEngine.getInstance().request(request)
    }

    fun getOperationService(): Observable<OperationServiceResult?> {
        val request = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/platform/operation/service")
            .setMethod(NetworkRequest.Method.GET)
            .setParser(OperationServiceParser())
            .build()
        return NetworkEngine.getInstance().request(request)
    }

    fun getHallTrendDetails(huaIdIn: Array<String>?): Observable<HallTrendDetailsResult?> {
        // The query always carries requireTrade=true and asks for page 1 with size 1, so at most
        // one record comes back.
        val kv = ParamsKV()
        // If addParam throws, the catch swallows it and the request is still built with whatever
        // params were added before the failure.
        try {
            kv.addParam("requireTrade", "true")
            // Ids are joined with commas, so ["3","7"] becomes huaIdIn=3,7. A null or empty array
            // leaves the filter out entirely.
            if (huaIdIn != null && huaIdIn.size > 0) {
                kv.addParam("huaIdIn", huaIdIn.joinToString(","))
            }
            kv.addParam("page", "1")
            kv.addParam("size", "1")
        } catch (ignored: Exception) {
        }
        val request = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/analysis/huaQuotation/huaeb/hua/page")
            .setMethod(NetworkRequest.Method.GET)
            .setQuery(kv)
            .setParser(HallTrendDetailsParser())
            .build()
        return NetworkEngine.getInstance().request(request)
    }

    /**
     * 产品
     */
    fun getShopDetailsGoodsList(
        pageNum: Int?,
        pageSize: Int?,
        shopId: Long?,
        searchValue: String?,
        asc: String?,
        orderByColumn: String?,
        levelIn: Array<String>?,
        videoSelected: Boolean,
        normIn: String?,
        tagId: Int?,
        lengthIn: Array<String>?,
        flowerHeadList: Array<String>?,
        maturityIn: Array<String>?,
        featureIn: Array<String>?,
        flawIn: Array<String>?
    ): Observable<ShopDetailsGoodsListResult?> {
        val kv = ParamsKV()
        try {
            // shopId is sent under the key categoryId. pageNum and pageSize are turned into text
            // by string concatenation.
            kv.addParam("categoryId", "" + shopId)
            kv.addParam("pageNum", "" + pageNum)
            kv.addParam("pageSize", "" + pageSize)
            kv.addParam("asc", asc)
            kv.addParam("orderByColumn", orderByColumn)
            kv.addParam("searchValue", searchValue)
            // levelIn is the only list filter that is left out when null or empty. The list
            // filters below are still sent as an empty string in that case, so their keys are
            // always present.
            if (levelIn != null && levelIn.size > 0) {
                kv.addParam("levelIn", levelIn.joinToString(","))
            }
            kv.addParam("video", videoSelected)
            if (normIn != null && !TextUtils.isEmpty(normIn)) {
                kv.addParam("normIn", normIn)
            } else {
                kv.addParam("normIn", "")
            }
            // A tagId of 0 is treated the same as null and is sent as an empty string.
            if (tagId != null && tagId != 0) {
                kv.addParam("tagId", tagId)
            } else {
                kv.addParam("tagId", "")
            }
            // Each list filter is joined with commas, so ["40","50"] gives lengthIn=40,50.
            if (lengthIn != null && lengthIn.size > 0) {
                kv.addParam("lengthIn", lengthIn.joinToString(","))
            } else {
                kv.addParam("lengthIn", "")
            }
            if (flowerHeadList != null && flowerHeadList.size > 0) {
                kv.addParam("flowerHeadList", flowerHeadList.joinToString(","))
            } else {
                kv.addParam("flowerHeadList", "")
            }
            if (maturityIn != null && maturityIn.size > 0) {
                kv.addParam("maturityIn", maturityIn.joinToString(","))
            } else {
                kv.addParam("maturityIn", "")
            }
            if (featureIn != null && featureIn.size > 0) {
                kv.addParam("featureIn", featureIn.joinToString(","))
            } else {
                kv.addParam("featureIn", "")
            }
            if (flawIn != null && flawIn.size > 0) {
                kv.addParam("flawIn", flawIn.joinToString(","))
            } else {
                kv.addParam("flawIn", "")
            }
        } catch (ignored: Exception) {

        }
        val request = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/huaeb/product/page")
            .setMethod(NetworkRequest.Method.GET)
            .setQuery(kv)
            .setParser(ShopDetailsGoodsListParser())
            .build()
        return NetworkEngine.getInstance().request(request)
    }

    /**
     * 加入购物车
     */
    fun setCartAdddata(productCount: Int, productId: Long?): Observable<CartAddResult?> {
        // productCount and productId go in a JSON POST body. Android's JSONObject.put removes the
        // key when the value is null, so a null productId is left out of the body.
        var json = JSONObject()
        try {
            json.put("productCount", productCount)
            json.put("productId", productId)
        } catch (ignored: Exception) {
        }
        val request = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/huaeb/mine/cart/add")
            .setMethod(NetworkRequest.Method.POST)
            .setJSONObj(json)
            .setParser(CartAddParser())
            .build()
        return NetworkEngine.getInstance().request(request)
    }

    /**
     * 购物车列表
     */
    fun getCartPage(): Observable<CartPageResult?> {
        var kv = ParamsKV()
        try {
            // A pageSize of 9999999 on page 1 asks for the whole cart in one response, so the
            // caller never needs to page.
            kv.addParam("pageNum", "1")
            kv.addParam("pageSize", "9999999")
        } catch (ignored: Exception) {
        }
        val request = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/huaeb/mine/cart/page")
            .setQuery(kv)
            .setMethod(NetworkRequest.Method.GET)
            .setParser(CartPageParser())
            .build()
        return NetworkEngine.getInstance().request(request)
    }
}
