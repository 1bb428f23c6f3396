/*
 * Sends a POST that binds the given code to a city facilitator on the host from Constants, with no
 * query or body. It returns the engine's Observable, parsed by the BindCityFacilitatorParser
 * imported from com.zenrotor.user.home.
 */
package com.zenrotor.user.home.scancode;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.home.BindCityFacilitatorParser;
import com.zenrotor.user.home.BindCityFacilitatorResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class BindCityFacilitatorManager {

    public Observable<BindCityFacilitatorResult> getBindCityFacilitator(String code) {
        // The code is joined straight onto the path, so a null code becomes the text null in the
        // URL.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost()+"/client/member/mine/memberInfo/bindCityFacilitator/"+code)
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new BindCityFacilitatorParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

}
