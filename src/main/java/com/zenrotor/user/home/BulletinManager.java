/*
 * Builds one GET request for the notice page endpoint and passes it to the shared NetworkEngine.
 * The engine returns an Observable, which BulletinPresenter subscribes to, and BulletinParser
 * turns the response body into a BulletinResult.
 */
package com.zenrotor.user.home;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class BulletinManager {

    public Observable<BulletinResult> getBulletin(){

        String[] arr = new String[]{"41","42"};
        ParamsKV params = new ParamsKV();
        try {
            params.addParam("pageSize", "999");
            params.addParam("pageNum", "1");
            // String.join puts a comma between the two type codes in arr, so the query carries
            // them as one typeIn value: 41,42.
            params.addParam("typeIn", String.join(",", arr));
        } catch (Exception e) {

        }

        NetworkRequest request = new NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/platform/notice/page")
            .setMethod(NetworkRequest.Method.GET)
            .setQuery(params)
            .setParser(new BulletinParser())
            .build();

        Observable<BulletinResult> observable = NetworkEngine.getInstance().request(request);

        return observable;
    }
}
