/*
 * Builds the requests behind the after-sales details screen. One is a GET for a single record,
 * with its id appended to the path. The other is a POST that cancels a claim by appending its id
 * to a cancel path and sending no body. Both go through the shared NetworkEngine and return its
 * Observable. The cancel request reuses the list package's parser and result type.
 */
package com.zenrotor.user.aftersales.details;

import com.zenrotor.user.aftersales.list.OrderServiceIdCancelParser;
import com.zenrotor.user.aftersales.list.OrderServiceIdCancelResult;
import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class AfterSalesDetailsManager {
    public Observable<AfterSalesDetailsResult> getAfterSalesDetails(String id) {
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/aftersale/" + id)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new AfterSalesDetailsParser())
                .build();

        return NetworkEngine.getInstance().request(networkRequest);
    }
    public Observable<OrderServiceIdCancelResult> setOrderServiceId(String orderServiceId) {
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/fresh/mine/orderService/cancel/" + orderServiceId)
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new OrderServiceIdCancelParser())
                .build();

        return NetworkEngine.getInstance().request(networkRequest);
    }

}
