/*
 * Builds a GET request for page 1 of the notice list with one entry, filtered by id and ordered by
 * createTime descending. It returns the engine's Observable, with the body parsed by
 * BulletinListParser into a BulletinResult.
 */
package com.zenrotor.user.landingpage

import com.zenrotor.user.bulletin.list.BulletinListParser
import com.zenrotor.user.config.Constants
import com.zenrotor.user.home.BulletinResult
import com.quarinia.dm.networklib.NetworkEngine
import com.quarinia.dm.networklib.core.NetworkRequest
import com.quarinia.dm.networklib.core.ParamsKV
import rx.Observable

class NotificationDetailsManager {
    fun getNotificationDetails(id: Long?): Observable<BulletinResult > {
        val kv = ParamsKV()
        // Any exception from addParam is swallowed, so the request is still built with whichever
        // parameters were added before it.
        try {
            kv.addParam("pageNum", 1)
            kv.addParam("pageSize", 1)
            // The id may be null here.
            kv.addParam("id", id)
            kv.addParam("orderByColumn", "createTime")
            kv.addParam("asc", "false")
        } catch (e: Exception) {
        }
        val request = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/platform/notice/page")
            .setMethod(NetworkRequest.Method.GET)
            .setQuery(kv)
            .setParser(BulletinListParser())
            .build()
        return NetworkEngine.getInstance().request<BulletinResult>(request)
    }
}
