/*
 * Builds a GET request for the default region and hands it to the shared network engine, which
 * returns an Observable whose body DefaultRegionParser turns into a DefaultRegionResult.
 */
package com.zenrotor.user.home.defaultregion;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.home.DefaultRegionParser;
import com.zenrotor.user.home.DefaultRegionResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class DefaultRegionManager {

    public Observable<DefaultRegionResult> getDefaultRegion(){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/operation/defaultRegion")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new DefaultRegionParser())
                .build();
        // The presenter picks the threads by subscribing with its own schedulers.
        return NetworkEngine.getInstance().request(request);
    }
}
