/*
 * Builds a GET request to the help-list page endpoint on the configured host, with pageNum,
 * pageSize and type as query parameters and SysHelpParser as the body parser. It returns the
 * network engine's Observable for the presenter to subscribe to.
 */
package com.zenrotor.user.help.list

import com.zenrotor.user.config.Constants
import com.quarinia.dm.networklib.NetworkEngine
import com.quarinia.dm.networklib.core.NetworkRequest
import com.quarinia.dm.networklib.core.ParamsKV

import rx.Observable

class SysHelpListManager {
    fun getSysNoticeList(pageNum: Int?, pageSize: Int?, type: Int): Observable<SysHelpResult>? {

        val kv = ParamsKV()
        try {
            // A null page number or size becomes the string "null". Any exception from addParam is
            // swallowed, so the request goes out with whatever parameters were added before it.
            kv.addParam("pageNum", "" + pageNum)
            kv.addParam("pageSize", "" + pageSize)
            kv.addParam("type", "" + type)
        } catch (e: Exception) {
        }
        // 构造请求
        val request = NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/platformHelp/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(kv)
                .setParser(SysHelpParser())
                .build()
        // 返回 Observable
       return NetworkEngine.getInstance().request(request)
    }
}
