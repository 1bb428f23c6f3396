/*
 * Builds the GET request for one help article, addressed by id under the configured host. It
 * returns the request as an Observable, and HelpDetailsParser turns each response into a
 * HelpDetailsResult.
 */
package com.zenrotor.user.help.details

import com.zenrotor.user.config.Constants
import com.quarinia.dm.networklib.NetworkEngine
import com.quarinia.dm.networklib.core.NetworkRequest
import rx.Observable

class HelpDetailsManager {
    fun getHelpDetails(id: Long?): Observable<HelpDetailsResult> {
        val request = NetworkRequest.Builder()
            .setUrl("${Constants.getHost()}/client/platform/platformHelp/$id")
            .setMethod(NetworkRequest.Method.GET)
            .setParser(HelpDetailsParser())
            .build()
        return NetworkEngine.getInstance().request(request)
    }
}
