/*
 * Builds the POST that cancels an order, sending the orderId as a JSON body and parsing the reply
 * with OrderCancelParser. This is the same request that MyOrdersListManager.setOrderCancel builds;
 * a null orderId leaves the key out of the body.
 */
package com.zenrotor.user.order.list;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import org.json.JSONObject;

import rx.Observable;

public class OrderCancelManager {
    /**
     * @describe 订单取消
     */
    public Observable<OrderCancelResult> setOrderCancel(String orderId ) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
        } catch (Exception e) {
        }
        NetworkRequest request = (new NetworkRequest.Builder())
                .setUrl(Constants.getHost() + "/client/huaeb/mine/order/cancel")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(new OrderCancelParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }
}
