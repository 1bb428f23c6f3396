/*
 * Builds the three network requests used by the address list: a paged list query, a delete and a
 * set-default call. Each one returns an Observable from the shared NetworkEngine, decoded by its
 * own parser.
 */
package com.zenrotor.user.address.list

import com.zenrotor.user.config.Constants
import com.quarinia.dm.networklib.NetworkEngine
import com.quarinia.dm.networklib.core.NetworkRequest
import com.quarinia.dm.networklib.core.ParamsKV
import rx.Observable

/**地址列表*/
class AddressListManager {
    /**
     * Each page value is concatenated onto an empty string, so pageNum 1 is sent as "1" and a null
     * is sent as the text "null".
     */
    fun getAddressList(pageNum:Int?,pageSize:Int?): Observable<AddressListResult> {
        val kv = ParamsKV()
        try {
            kv.addParam("pageNum", "" + pageNum)
            kv.addParam("pageSize", "" + pageSize)
            kv.addParam("orderByColumn", "defaultStatus desc,id")
            kv.addParam("asc", "false")
        } catch (e: Exception) {
        }


        val request = NetworkRequest.Builder().setUrl(Constants.getHost() + "/client/member/mine/memberAddress/page")
            .setMethod(NetworkRequest.Method.GET)
            .setQuery(kv)
            .setParser(AddressListParser())
            .build()

        return NetworkEngine.getInstance().request<AddressListResult>(request)
    }

    fun getDelete(id:Long?) :Observable<DeleteResult>{
        // The id goes in the URL path, and the POST carries no query parameters; getDefault builds
        // its request the same way.
        val request = NetworkRequest.Builder().setUrl(Constants.getHost() + "/client/member/mine/memberAddress/delete/$id")
            .setMethod(NetworkRequest.Method.POST)
            .setParser(DeleteParser())
            .build()
        return NetworkEngine.getInstance().request<DeleteResult>(request)
    }

    fun  getDefault(id:Long?) :Observable<DefaultResult>{
        val request = NetworkRequest.Builder().setUrl(Constants.getHost() + "/client/member/mine/memberAddress/default/$id")
            .setMethod(NetworkRequest.Method.POST)
            .setParser(DefaultParser())
            .build()
        return NetworkEngine.getInstance().request<DefaultResult>(request)
    }
}
