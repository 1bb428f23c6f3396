/*
 * Builds requests for the hall list: the category filter list, a page of categories in a chosen
 * sort order, and operation service info. Each method fills a ParamsKV query, attaches a parser
 * for its result type, and passes the request to the shared NetworkEngine instance, returning its
 * Observable. getHallSort and getHallList call the same category page path but read the reply with
 * different parsers. No state is kept between calls.
 */
package com.zenrotor.user.hall.list

import android.text.TextUtils
import com.zenrotor.user.config.Constants
import com.zenrotor.user.mine.OperationServiceParser
import com.zenrotor.user.mine.OperationServiceResult
import com.quarinia.dm.networklib.NetworkEngine
import com.quarinia.dm.networklib.core.NetworkRequest
import com.quarinia.dm.networklib.core.ParamsKV
import rx.Observable

class HallListManager {

    /**
     * 花叶库/分类筛选
     */
    fun getHallSort(): Observable<HallSortResult?> {
        var kv = ParamsKV()
        // parentId 0 with page 1 of size 9999 fetches up to 9999 categories in one response. If
        // addParam throws, the error is swallowed and the request goes out with the params added
        // so far.
        try {
            kv.addParam("parentId", "0")
            kv.addParam("pageNum", "1")
            kv.addParam("pageSize", "9999")
        } catch (ignored: Exception) {
        }
        val request = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/huaeb/category/page")
            .setMethod(NetworkRequest.Method.GET)
            .setQuery(kv)
            .setParser(HallSortParser())
            .build()
        return NetworkEngine.getInstance().request(request)
    }


    /**
     * 分类列表，按 sort_type 排序
     */
    fun getHallList(
        searchValue: String?, parentId: Long?, pageNum: Int?, pageSize: Int?,
        sort_type: Int
    ): Observable<HallListResult?> {
        var kv = ParamsKV()
        try {
            // sort_type picks the order: 0 sets none, 1 and 2 sort salesCount ascending and
            // descending, 3 and 4 do the same for stock, and 5 and 6 for price. Every branch sends
            // parentId, pageNum and pageSize, and sends searchValue only when it is not empty. A
            // value outside 0 to 6 matches no branch, so the query goes out with no params at all.
            when (sort_type) {
                // No orderByColumn or asc is sent here, so the server's default order applies.
                0 -> {
                    if (!TextUtils.isEmpty(searchValue)) {
                        kv.addParam("searchValue", searchValue)
                    }
                    kv.addParam("parentId", "" + parentId)
                    kv.addParam("pageNum", "" + pageNum)
                    kv.addParam("pageSize", "" + pageSize)
                }
                1 -> {
                    // 销量 正序
                    kv.addParam("orderByColumn", "salesCount")
                    kv.addParam("asc", "true")
                    kv.addParam("parentId", "" + parentId)
                    kv.addParam("pageNum", "" + pageNum)
                    kv.addParam("pageSize", "" + pageSize)
                    if (!TextUtils.isEmpty(searchValue)) {
                        kv.addParam("searchValue", searchValue)
                    }
                }
                2 -> {
                    // 销量 逆序
                    kv.addParam("orderByColumn", "salesCount")
                    kv.addParam("asc", "false")
                    kv.addParam("parentId", "" + parentId)
                    kv.addParam("pageNum", "" + pageNum)
                    kv.addParam("pageSize", "" + pageSize)
                    if (!TextUtils.isEmpty(searchValue)) {
                        kv.addParam("searchValue", searchValue)
                    }
                }
                3 -> {
                    // 库存 正序
                    kv.addParam("orderByColumn", "stock")
                    kv.addParam("asc", "true")
                    kv.addParam("parentId", "" + parentId)
                    kv.addParam("pageNum", "" + pageNum)
                    kv.addParam("pageSize", "" + pageSize)
                    if (!TextUtils.isEmpty(searchValue)) {
                        kv.addParam("searchValue", searchValue)
                    }
                }
                4 -> {
                    // 库存 逆序
                    kv.addParam("orderByColumn", "stock")
                    kv.addParam("asc", "false")
                    kv.addParam("parentId", "" + parentId)
                    kv.addParam("pageNum", "" + pageNum)
                    kv.addParam("pageSize", "" + pageSize)
                    if (!TextUtils.isEmpty(searchValue)) {
                        kv.addParam("searchValue", searchValue)
                    }
                }
                5 -> {
                    // 价格 正序
                    kv.addParam("orderByColumn", "price")
                    kv.addParam("asc", "true")
                    kv.addParam("parentId", "" + parentId)
                    kv.addParam("pageNum", "" + pageNum)
                    kv.addParam("pageSize", "" + pageSize)
                    if (!TextUtils.isEmpty(searchValue)) {
                        kv.addParam("searchValue", searchValue)
                    }
                }
                6 -> {
                    // 价格 逆序
                    kv.addParam("orderByColumn", "price")
                    kv.addParam("asc", "false")
                    kv.addParam("parentId", "" + parentId)
                    kv.addParam("pageNum", "" + pageNum)
                    kv.addParam("pageSize", "" + pageSize)
                    if (!TextUtils.isEmpty(searchValue)) {
                        kv.addParam("searchValue", searchValue)
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        // Uses the same path as getHallSort, but HallListParser reads the reply as a
        // HallListResult.
        val request = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/huaeb/category/page")
            .setMethod(NetworkRequest.Method.GET)
            .setQuery(kv)
            .setParser(HallListParser())
            .build()
        return NetworkEngine.getInstance().request(request)
    }


    /**
     * Uses the same endpoint and parser as NewHallDetailsManager.getOperationService and sends no
     * query.
     */
    fun getOperationService(): Observable<OperationServiceResult?> {
        val request = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/platform/operation/service")
            .setMethod(NetworkRequest.Method.GET)
            .setParser(OperationServiceParser())
            .build()
        return NetworkEngine.getInstance().request(request)
    }
}
