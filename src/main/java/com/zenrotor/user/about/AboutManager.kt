/*
 * Builds the two requests used by the about screen and passes them to the shared NetworkEngine,
 * returning RxJava Observables that deliver the parsed results. getAbout sends a GET to the
 * about-us path and parses it with AboutParser. CheckAppVersion POSTs a JSON body with app,
 * channel and platform all set to 1 and the caller's version code, and parses it with
 * CheckAppVersionParser. Both URLs start with Constants.getHost().
 */
package com.zenrotor.user.about

import com.zenrotor.user.config.Constants
import com.zenrotor.user.splash.CheckAppVersionParser
import com.zenrotor.user.splash.CheckAppVersionResult
import com.quarinia.dm.networklib.NetworkEngine
import com.quarinia.dm.networklib.core.NetworkRequest
import org.json.JSONObject
import rx.Observable

class AboutManager {

    fun getAbout(): Observable<AboutResult> {
        val request = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/platform/setting/aboutUs")
            .setMethod(NetworkRequest.Method.GET)
            .setParser(AboutParser())
            .build()
        return NetworkEngine.getInstance().request(request)
    }

    fun CheckAppVersion(version: Int): Observable<CheckAppVersionResult> {
        // 创建JSON参数对象
        val params: JSONObject = JSONObject()
        // Any exception is ignored, so the request is still sent with whatever keys were added
        // before it.
        try {
            params.put("app", 1) //应用类型
            params.put("channel", 1) //渠道类型
            params.put("platform", 1) //平台类型
            params.put("version", version) //版本号
        } catch (e: Exception) {
        }


        val request = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/platform/platformAppVersion/checkAppVersion")
            .setMethod(NetworkRequest.Method.POST)
            .setJSONObj(params)
            .setParser(CheckAppVersionParser())
            .build()
        return NetworkEngine.getInstance().request(request)
    }
}
