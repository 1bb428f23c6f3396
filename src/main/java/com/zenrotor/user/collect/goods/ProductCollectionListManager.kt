/*
 * Builds the network requests for the product collection screen: a paged GET of collected
 * products, a JSON POST that adds a product to the cart, and a GET of marketing information. Each
 * method builds its URL from Constants.getHost() plus a fixed path and attaches a parser for the
 * reply type. It then hands the request to NetworkEngine and returns the resulting Observable to
 * the caller.
 */
package com.zenrotor.user.collect.goods

import com.zenrotor.user.cart.CartAddParser
import com.zenrotor.user.cart.CartAddResult
import com.zenrotor.user.config.Constants
import com.zenrotor.user.marketingInformation.MarketingInformationParser
import com.zenrotor.user.marketingInformation.MarketingInformationResult
import com.quarinia.dm.networklib.NetworkEngine
import com.quarinia.dm.networklib.core.NetworkRequest
import com.quarinia.dm.networklib.core.ParamsKV

import org.json.JSONObject

import rx.Observable

class ProductCollectionListManager {
    fun getProductCollectionList(
        pageNum: Int?,
        pageSize: Int?,
        searchValue:String?
    ): Observable<ProductCollectionListResult> {
        val paramsKV = ParamsKV()
        try {
            // Page values are sent as text, so pageNum 2 goes out as "2". Exceptions while adding
            // params are swallowed, and the request is still built with whatever params were
            // added.
            paramsKV.addParam("pageNum", "" + pageNum)
            paramsKV.addParam("pageSize", "" + pageSize)
            paramsKV.addParam("searchValue", searchValue)

        } catch (e: Exception) {
        }
        val req = NetworkRequest.Builder()
            .setUrl(Constants.getHost()+"/client/huaeb/product/collect/page")
            .setMethod(NetworkRequest.Method.GET)
            .setQuery(paramsKV)
            .setParser(ProductCollectionListParser())
            .build()
        return NetworkEngine.getInstance().request(req)
    }

    /**
     * 添加购物车
     */
    fun setCartAdddata(
        productCount: Int, productId: Long?

    ): Observable<CartAddResult> {

        // With org.json, putting a null productId removes that key, so the body then carries only
        // productCount; put errors are swallowed.
        var params = JSONObject().apply {
            try {
                put("productCount", productCount)
                put("productId", productId)
            }catch (e : Exception){

            }
        }
        val request = NetworkRequest.Builder().run {
            setUrl(Constants.getHost()+"/client/huaeb/mine/cart/add")
            setMethod(NetworkRequest.Method.POST)
            setJSONObj(params)
            setParser(CartAddParser())
            build()
        }

        var observable = NetworkEngine.getInstance().request<CartAddResult>(request)
        return observable
    }

    /**
     * 公告信息
     */
    fun getMarketingInformation():
            Observable<MarketingInformationResult>{

        val request = NetworkRequest.Builder().run {
            setUrl(Constants.getHost()+"/client/platform/operation/marketingInformation")
            setMethod(NetworkRequest.Method.GET)
            setParser(MarketingInformationParser())
            build()
        }
        var observable = NetworkEngine.getInstance().request<MarketingInformationResult>(request)
        return observable
    }

}
