/*
 * Builds a GET request for one page of wallet change records filtered by creation time and returns
 * it as an Observable from NetworkEngine. BillDetailsListParser turns the response body into a
 * BillDetailsListResult.
 */
package com.zenrotor.user.wallet.billdetailb

import com.zenrotor.user.config.Constants
import com.quarinia.dm.networklib.NetworkEngine
import com.quarinia.dm.networklib.core.NetworkRequest
import com.quarinia.dm.networklib.core.ParamsKV
import rx.Observable

class BillDetailsListManager {
    /**
     * 获取账单明细列表
     *
     * selecttime 时间
     *  orderByColumn 表字段
     * pageNum 页数
     * pageSize 一页多少数据
     */
    fun getBillDetailsListResult(
        selecttime: Array<String>?,
        pageNum: Int?,
        pageSize: Int?
    ): Observable<BillDetailsListResult> {
        val query = ParamsKV()
        // Any exception while filling the query is swallowed, and the request is still sent with
        // whatever params were added before it.
        try {
            // Results are sorted by createTime with asc set to false; pageNum and pageSize are
            // sent as strings, so a null value becomes "null".
            query.addParam("orderByColumn", "createTime")
            query.addParam("asc", "false")
            query.addParam("pageNum", pageNum.toString() + "")
            query.addParam("pageSize", pageSize.toString() + "")
            // The time filter is added only when the array is non-null and non-empty; otherwise
            // the query carries no createTime.
            if (selecttime != null) {
                if (selecttime.isNotEmpty()) {
                    query.addParam("createTime", selecttime)
                }
            }
        } catch (e: Exception) {

        }
        val request = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/pay/mine/wallet/change/page")
            .setMethod(NetworkRequest.Method.GET).setQuery(query)
            .setParser(BillDetailsListParser()).build()
        return NetworkEngine.getInstance().request(request)
    }
}
