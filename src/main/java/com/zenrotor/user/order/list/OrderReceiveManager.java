/*
 * Confirms receipt of an order by sending a POST to the receive endpoint with the order id
 * appended to the path, and parses the reply into an OrderReceiveResult.
 */
package com.zenrotor.user.order.list;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class OrderReceiveManager {

    public Observable<OrderReceiveResult> setOrderReceive(String id) {
        // The URL has the form host + "/client/fresh/buyer/order/receive/" + id; the request
        // carries no body parameters.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost()+"/client/fresh/buyer/order/receive"+"/"+id)
                .setMethod(NetworkRequest.Method.POST)

                .setParser(new OrderReceiveParser())
                .build();
        // The request goes through the shared NetworkEngine instance, and the result arrives as an
        // rx Observable.
        return NetworkEngine.getInstance().request(request);

    }
}
