/*
 * Builds a GET request for the marketing-information path under the configured host, attaches
 * MarketingInformationParser to read the response, and returns the Observable that the shared
 * NetworkEngine produces for it.
 */
package com.zenrotor.user.marketingInformation;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

/**
 * 营销信息管理
 */

public class MarketingInformationManager {

    public Observable<MarketingInformationResult> getMarketingInformation() {
        NetworkRequest request = new NetworkRequest.Builder().setUrl(Constants.getHost() + "/client/platform/operation/marketingInformation").setMethod(NetworkRequest.Method.GET).setParser(new MarketingInformationParser()).build();
        return NetworkEngine.getInstance().request(request);
    }
}
