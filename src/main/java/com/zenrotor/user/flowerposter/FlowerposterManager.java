/*
 * Builds the three GET requests for the distribution screen and hands them to the shared
 * NetworkEngine instance. Each request points at Constants.getHost() plus a fixed path and has its
 * own parser. Each method returns the typed Observable, which FlowerposterPresenter subscribes to
 * with its own threading. Every call builds a fresh NetworkRequest, so nothing is kept between
 * calls.
 */
package com.zenrotor.user.flowerposter;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class FlowerposterManager {

    public Observable<DistributionResult> getDistribution(){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/distribution/mine/summary")         //请求地址
                .setMethod(NetworkRequest.Method.GET)                                 //请求方法
                .setParser(new DistributionParser())                                //解析器
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    public Observable<DistributioConfigurationResult> getDistributioConfiguration(){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/distribution/mine/config")         //请求地址
                .setMethod(NetworkRequest.Method.GET)                                 //请求方法
                .setParser(new DistributioConfigurationParser())                                //解析器
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * The member summary endpoint; its parsed total becomes the invitation count on the screen.
     */
    public Observable<DirectPushResult> getDirectPush(){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/distribution/mine/summary/member")         //请求地址
                .setMethod(NetworkRequest.Method.GET)                                 //请求方法
                .setParser(new DirectPushParser())                                //解析器
                .build();
        return NetworkEngine.getInstance().request(request);
    }

}
