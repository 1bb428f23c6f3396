/*
 * Builds the POST that deletes an order, with the id in the URL path and no body; a null id yields
 * a path ending in "null". The reply is parsed by OrderDeleteParser.
 */
package com.zenrotor.user.order.list;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class OrderDeleteManager {
    public Observable<OrderDeleteResult> setOrderDelete(String orderId ) {
        NetworkRequest request = (new NetworkRequest.Builder())
                .setUrl(Constants.getHost() + "/client/huaeb/mine/order/delete/" + orderId)
                .setMethod(com.quarinia.dm.networklib.core.NetworkRequest.Method.POST)
                .setParser(new OrderDeleteParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
