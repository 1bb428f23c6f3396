/*
 * Sends the request that asks the server to pay an order. The order id and payment method go into
 * a JSON body, which is posted to the order-pay endpoint on the configured host. The response is
 * parsed into an OrderPayResult and returned as an Observable.
 */
package com.zenrotor.user.pay.alipay;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.order.orderConfirmation.OrderPayParser;
import com.zenrotor.user.order.orderConfirmation.OrderPayResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import org.json.JSONObject;

import rx.Observable;

public class OrderPayManager {

    public Observable<OrderPayResult> setOrderPay(Long orderId, int payMethod) {
        JSONObject object = new JSONObject();
        try {
            object.put("orderId", orderId);
            object.put("payMethod", payMethod);
        } catch (Exception e){

        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/order/pay")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(object)
                .setParser(new OrderPayParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }
}
