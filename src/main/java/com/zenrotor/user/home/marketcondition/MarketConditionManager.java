/*
 * Builds a GET request for the market-condition category index on the host from Constants, asking
 * for page 1 with six entries. It returns the network engine's Observable, whose body
 * MarketConditionParser turns into a MarketConditionResult.
 */
package com.zenrotor.user.home.marketcondition;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class MarketConditionManager {

    public Observable<MarketConditionResult> getMarketCondition() {
        ParamsKV params = new ParamsKV();
        // addParam is declared to throw, so the fixed query values are added inside a try, and the
        // request is still built if adding them fails.
        try {
            params.addParam("pageNum","1");
            params.addParam("pageSize","6");
        } catch (Exception e) {
        }

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost()+"/client/analysis/huaQuotation/huaeb/category/index")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new MarketConditionParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
