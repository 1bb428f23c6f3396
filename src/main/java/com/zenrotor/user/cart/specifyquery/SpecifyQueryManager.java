/*
 * Builds a GET request for the info of a single cart entry by id and returns NetworkEngine's
 * Observable, parsed by SpecifyQueryParser into a SpecifyQueryResult.
 */
package com.zenrotor.user.cart.specifyquery;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class SpecifyQueryManager {

    public SpecifyQueryManager() {
    }

    public Observable<SpecifyQueryResult> getSpecifyQuery(Long id) {
        // The id is concatenated into the path, so a null id becomes the path segment "null".
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/cart/info/" + id)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new SpecifyQueryParser())
                .build();
        Observable<SpecifyQueryResult> observable = NetworkEngine.getInstance().request(request);
        return observable;
    }

}
