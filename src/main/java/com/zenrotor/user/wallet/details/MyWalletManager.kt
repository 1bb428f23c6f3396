/*
 * Builds the three GET requests the wallet screen needs, each against the host from Constants and
 * each with its own parser. It then hands them to the shared NetworkEngine instance and returns
 * the resulting Observables for the presenter to subscribe to.
 */
package com.zenrotor.user.wallet.details

import com.zenrotor.user.config.Constants
import com.zenrotor.user.login.password.MineParser
import com.zenrotor.user.mine.MineResult
import com.quarinia.dm.networklib.NetworkEngine
import com.quarinia.dm.networklib.core.NetworkRequest

import rx.Observable

class MyWalletManager {
    /**
     * Wallet balances, which MyWalletParser turns into a MyWalletResult.
     */
    fun getMyWallet(): Observable<MyWalletResult>? {
        val builder = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/pay/mine/wallet/info")
            .setMethod(NetworkRequest.Method.GET)
            .setParser(MyWalletParser())
        val request = builder.build()
        return NetworkEngine.getInstance().request<MyWalletResult>(request)
    }

    /**
     * The list of bound social accounts, parsed by MemberInfoSocialParser.
     */
    fun geMemberInfoSocial(): Observable<MemberInfoSocialResult>? {
        val builder = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/social")
            .setMethod(NetworkRequest.Method.GET)
            .setParser(MemberInfoSocialParser())
        val request = builder.build()
        return NetworkEngine.getInstance().request<MemberInfoSocialResult>(request)
    }

    /**
     * A new request is built on every read of this property, reusing MineParser to produce a
     * MineResult.
     */
    val memberInfo: Observable<MineResult>?
        get() {
            val builder = NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/info")
                .setMethod(NetworkRequest.Method.GET)
            builder.setParser(MineParser())
            val request = builder.build()
            return NetworkEngine.getInstance().request(request)
        }
}
