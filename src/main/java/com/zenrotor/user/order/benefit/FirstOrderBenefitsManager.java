/*
 * Builds GET requests against Constants.getHost() and returns the Observable from NetworkEngine,
 * with a separate parser for each endpoint to turn the response body into a result object.
 */
package com.zenrotor.user.order.benefit;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class FirstOrderBenefitsManager {
    public Observable<PlatformBannerListResult> getPlatformBanner() {

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/platformBanner/list")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new PlatformBannerParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    public Observable<FirstOrderBenefitsResult> getFirstOrderBenefits(Integer pageNum, Integer pageSize) {
        // Page number and size go into the query as decimal strings; a null Integer becomes the
        // text "null" through string concatenation.
        ParamsKV params = new ParamsKV();
        // Any exception from addParam is swallowed, and the request is still built with whatever
        // parameters were already added.
        try {
            params.addParam("pageNum", pageNum + "");
            params.addParam("pageSize", pageSize + "");
        } catch (Exception e) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/platformHelp/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new FirstOrderBenefitsParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
