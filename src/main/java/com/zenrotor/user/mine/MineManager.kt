/*
 * Builds GET requests against the host from Constants for member info, the about-us page and
 * customer service, and hands each to the shared network engine. Each request carries the parser
 * that turns the response body into its result type. The caller gets back an Observable that
 * MinePresenter subscribes to.
 */
package com.zenrotor.user.mine

import com.zenrotor.user.config.Constants
import com.zenrotor.user.login.password.MineParser
import com.quarinia.dm.networklib.NetworkEngine
import com.quarinia.dm.networklib.core.NetworkRequest
import rx.Observable

class MineManager {
    //查询详情
    fun getVipDetails(): Observable<MineResult?>? {
        // Uses the same endpoint and MineParser as getMemberInfo, but declares both the Observable
        // and its item as nullable, so MinePresenter unwraps it with !! and null-checks each item.
        val request = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/info")
            .setMethod(NetworkRequest.Method.GET)
            .setParser(MineParser())
            .build()
        return NetworkEngine.getInstance()
            .request<MineResult>(request)
    }

    /**
     * 关于我们
     */
    fun getSettingAboutUs(): Observable<SettingAboutUsResult?>? {
        // The host is read from Constants on every call, so a changed host takes effect on the
        // next request.
        val request = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/platform/setting/aboutUs")
            .setMethod(NetworkRequest.Method.GET)
            .setParser(SettingAboutUsParser())
            .build()
        return NetworkEngine.getInstance()
            .request<SettingAboutUsResult>(request)
    }

    /**
     * 客服
     */
    fun getOperationService(): Observable<OperationServiceResult?>? {
        val request = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/platform/operation/service")
            .setMethod(NetworkRequest.Method.GET)
            .setParser(OperationServiceParser())
            .build()
        return NetworkEngine.getInstance()
            .request<OperationServiceResult>(request)
    }

    /**
     * Unlike getVipDetails, this returns a non-null Observable<MineResult>, and the request type
     * is inferred from the return type.
     */
    fun getMemberInfo(): Observable<MineResult> {
        val request: NetworkRequest =
            NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/info")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(MineParser())
                .build()
        return NetworkEngine.getInstance()
            .request(request)
    }
}
