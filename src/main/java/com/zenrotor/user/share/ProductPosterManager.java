/*
 * Builds a GET request for marketing information on the configured host and returns the Observable
 * that the shared NetworkEngine gives for it.
 */
package com.zenrotor.user.share;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class ProductPosterManager {
    /**
     * 获取营销信息
     */
    public Observable<MarketingInformationResult> getMarketingInformation() {

        // The parser comes from the marketingInformation package, not the same-named class in this
        // package.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost()+"/client/platform/operation/marketingInformation")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new com.zenrotor.user.marketingInformation.MarketingInformationParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }
}
