/*
 * Builds the two server requests behind order payment. One is a POST that submits an order id and
 * pay method as a JSON body; the other is a GET that looks up the outcome of a payment by its id.
 * Each method only assembles a NetworkRequest with its parser and returns the shared
 * NetworkEngine's Observable, so callers choose threads and subscribe to send it.
 */
package com.zenrotor.user.pay.orderpaymeno;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.order.orderConfirmation.OrderPayParser;
import com.zenrotor.user.order.orderConfirmation.OrderPayResult;
import com.zenrotor.user.order.orderConfirmation.PaymentResultQueryParser;
import com.zenrotor.user.order.orderConfirmation.PaymentResultQueryResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import org.json.JSONObject;

import rx.Observable;

public class OrderPaymentManager {


    public Observable<OrderPayResult> setOrderPay(String orderId,int payMethod) {
        // The body has two keys: orderId as text and payMethod as a JSON number.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("payMethod", payMethod);
        } catch (Exception e) {

        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/order/pay")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(new OrderPayParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    //查询支付结果
    public Observable<PaymentResultQueryResult> getPaymentResultQuery(String paymentId) {

        // paymentId becomes the last path segment, so a payment id p is queried at
        // /client/pay/payment/queryResult/p with no body or query parameters.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/pay/payment/queryResult/"+paymentId)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new PaymentResultQueryParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }


}
