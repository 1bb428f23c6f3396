/*
 * Builds a POST request to the configured host's logout path, attaches ClientLogoutParser, and
 * returns the network engine's RxJava Observable of ClientLogoutResult.
 */
package com.zenrotor.user.logout;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class ClientLogoutManager {

    public ClientLogoutManager() {
    }

    public Observable<ClientLogoutResult> getSuperLogout() {

        // The host is read from Constants on each call, so every request uses the current host
        // value.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/logout")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new ClientLogoutParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }

}
