/*
 * Builds a GET request for the member's real-name records page and hands it to the shared
 * NetworkEngine, which returns an Observable whose body is parsed by RealNameDetailsParser.
 */
package com.zenrotor.user.real.details;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class RealNameDetailsManager {


    public Observable<RealNameDetailsResult> getRealNameDetails() {
        ParamsKV query = new ParamsKV();
        // Any exception from addParam is swallowed, so the request is still built with the
        // parameters added before it.
        try {
            // Page 1 with size 1, ordered by createTime with asc false, yields only the most
            // recent record.
            query.addParam("page", 1);
            query.addParam("size", 1);
            query.addParam("orderByColumn", "createTime");
            query.addParam("asc", "false");
        } catch (Exception ignored) {
        }

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberRealName/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(query)
                .setParser(new RealNameDetailsParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

}
