/*
 * Builds the splash screen's three backend requests: authorization tips and default region as GET
 * calls, and an app version check as a POST with a JSON body. Each method adds its path to
 * Constants.getHost() and attaches the parser that turns the response text into the matching
 * result type. It then hands the request to the shared NetworkEngine and returns its Observable.
 * The class holds no state, so AuthorizationTipsPresenter decides threading, subscription and how
 * failures are shown.
 */
package com.zenrotor.user.splash

import com.zenrotor.user.config.Constants
import com.zenrotor.user.home.DefaultRegionParser
import com.zenrotor.user.home.DefaultRegionResult
import com.quarinia.dm.networklib.NetworkEngine
import com.quarinia.dm.networklib.core.NetworkRequest
import org.json.JSONObject
import rx.Observable

/**
 * @description业务请求
 */
class AuthorizationTipsManager {

    fun getAuthorizationTips(): Observable<AuthorizationTipsResult>{
        val authorizationTipsRequest = NetworkRequest.Builder().
        setUrl(Constants.getHost()+"/client/platform/setting/authorizationTips").
        setMethod(NetworkRequest.Method.GET).
        setParser(AuthorizationTipsParser())
            .build()
        return NetworkEngine.getInstance().request(authorizationTipsRequest)
    }
    fun CheckAppVersion(version:Int): Observable<CheckAppVersionResult>{
        // The body carries three fixed fields plus the caller's version code; for version 42 it is
        // {"app":1,"channel":1,"platform":1,"version":42}.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("app",1)
            jsonObject.put("channel",1)
            jsonObject.put("platform",1)
            jsonObject.put("version",version)
        } catch (e: Exception) {

        }
        val authorizationTipsRequest = NetworkRequest.Builder().
        setUrl(Constants.getHost()+"/client/platform/platformAppVersion/checkAppVersion").
        setMethod(NetworkRequest.Method.POST).
        setJSONObj(jsonObject).
        setParser(CheckAppVersionParser())
            .build()
        return NetworkEngine.getInstance().request(authorizationTipsRequest)
    }

    fun getDefaultRegion(): Observable<DefaultRegionResult>{
        val regionRequest = NetworkRequest.Builder().
        setUrl(Constants.getHost()+"/client/platform/operation/defaultRegion").
        setMethod(NetworkRequest.Method.GET).
        setParser(DefaultRegionParser())
            .build()
        return NetworkEngine.getInstance().request(regionRequest)
    }
}
