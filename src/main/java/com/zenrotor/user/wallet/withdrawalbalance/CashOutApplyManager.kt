/*
 * Builds the two withdrawal HTTP requests and hands each to the shared NetworkEngine, returning
 * the Observable it produces for the presenter to subscribe to. The apply call POSTs a JSON body
 * of account type and amount, and its response is read by CashOutApplyParser. The config call is a
 * plain GET, and its response is read by ResultCashOutCashOutConfigParser.
 */
package com.zenrotor.user.wallet.withdrawalbalance

import com.zenrotor.user.config.Constants
import com.quarinia.dm.networklib.NetworkEngine
import com.quarinia.dm.networklib.core.NetworkRequest
import org.json.JSONObject
import rx.Observable
import java.math.BigDecimal

class CashOutApplyManager {
    fun getCashOutApply(accountType: Int, money: BigDecimal?): Observable<CashOutApplyResult?>? {
        val obj = JSONObject()
        try {
            obj.put("accountType", accountType)
            // org.json's put with a null value removes the key, so a null amount is left out of
            // the body; an exception here is swallowed and the request is still built.
            obj.put("amount", money)

        } catch (e: Exception) {
        }
        val request: NetworkRequest? = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/member/mine/cashOut/apply")
            .setMethod(NetworkRequest.Method.POST)
            .setJSONObj(obj)
            .setParser(CashOutApplyParser())
            .build()
        return NetworkEngine.getInstance().request<CashOutApplyResult?>(request)
    }

    fun getCashOutCashOutConfig(): Observable<CashOutCashOutConfigResult?>? {

        val request: NetworkRequest? = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/member/mine/cashOut/cashOutConfig")
            .setMethod(NetworkRequest.Method.GET)
            .setParser(ResultCashOutCashOutConfigParser())
            .build()
        return NetworkEngine.getInstance().request<CashOutCashOutConfigResult?>(request)
    }
}
