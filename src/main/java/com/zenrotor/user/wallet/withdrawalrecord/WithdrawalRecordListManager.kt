/*
 * Builds the paged GET request for withdrawal records, sorted by createTime with newest first. It
 * returns the request as an Rx Observable from NetworkEngine, and WithdrawalRecordListParser turns
 * the response body into a result.
 */
package com.zenrotor.user.wallet.withdrawalrecord

import com.zenrotor.user.config.Constants
import com.quarinia.dm.networklib.NetworkEngine
import com.quarinia.dm.networklib.core.NetworkRequest
import com.quarinia.dm.networklib.core.ParamsKV

import rx.Observable

class WithdrawalRecordListManager {
    fun getWithdrawalRecordLis(selecttime: Array<String>?,  pageNum: Int?, pageSize: Int?): Observable<WithdrawalRecordListResult> {
        val params = ParamsKV()
        // Any exception while adding parameters is ignored, and the request is still built with
        // whatever was added.
        try {
            // A null page number or size is sent as the text null, because "" + null gives "null".
            params.addParam("pageNum", "" + pageNum)
            params.addParam("pageSize", "" + pageSize)
            params.addParam("orderByColumn", "createTime")
            params.addParam("asc", "false")
            // The time range is added only for a non-empty array; otherwise no createTime
            // parameter is sent.
            if (null != selecttime && selecttime.isNotEmpty()) {
                params.addParam("createTime", selecttime)
            }

        } catch (e: Exception) {
        }
        val request = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/member/mine/cashOut/page")
            .setMethod(NetworkRequest.Method.GET)
            .setQuery(params)
            .setParser(WithdrawalRecordListParser())
            .build()
        return NetworkEngine.getInstance().request(request)
    }
}
