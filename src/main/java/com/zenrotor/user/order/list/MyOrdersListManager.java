/*
 * Builds the order-related HTTP requests for the mine/order and mine/cart endpoints and hands each
 * one to the NetworkEngine singleton, returning its Observable. Each method pairs a URL under
 * Constants.getHost() with an HTTP method, an optional query or JSON body, and the parser that
 * turns the response text into the matching result type. The class keeps no state, so its methods
 * can be called in any order. Threading and result-code checks are left to the subscriber, which
 * here is MyOrdersListPresenter.
 */
package com.zenrotor.user.order.list;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zenrotor.user.cart.CartAddParser;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.order.details.OrderDetailsParser;
import com.zenrotor.user.order.details.OrderDetailsResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import org.json.JSONObject;

import rx.Observable;

/**
 * @describe 订单列表
 */
public class MyOrdersListManager {

    /**
     * 获取订单列表
     */
    public Observable<MyOrdersListResult> getMyOrdersList(Integer[] integerIn, Integer pageNum, Integer pageSize) {
        // Fixed paging and sort params ask for newest orders first by createTime. pageNum and
        // pageSize are sent as strings, so a null Integer becomes the text "null".
        ParamsKV kv = new ParamsKV();
        try {
            kv.addParam("pageNum", "" + pageNum);
            kv.addParam("pageSize", "" + pageSize);
            kv.addParam("orderByColumn","createTime");
            kv.addParam("asc","false");
            // statusIn is only sent when at least one status is given; a null or empty array sends
            // no status filter at all.
            if (integerIn != null&&integerIn.length>0) {
                StringBuilder stringBuilder = new StringBuilder();
                // Joins the statuses with commas and no spaces; for example {1, 3} gives "1,3".
                for (int i = 0; i < integerIn.length; i++) {
                    if (i > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(integerIn[i]);
                }
                kv.addParam("statusIn", stringBuilder.toString());
            }
        } catch (Exception e) {

        }
        Log.e("订单参数打印", JSON.toJSONString(kv));
        // A GET request, so the params go in the query string rather than a body.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/order/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(kv)
                .setParser(new MyOrdersListParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }


    /**
     * @describe 申请售后
     */
    public Observable<RefundrNewResult> getOrderRefund(String orderId) {
        // A null orderId leaves the body without the key, because org.json's put removes the
        // mapping for a null value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
        } catch (Exception e) {
        }

        NetworkRequest orderRefundRequest = (new NetworkRequest.Builder())
                .setUrl(Constants.getHost() + "/client/huaeb/mine/order/refund").setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(new OrderRefundParser())
                .build();
        return NetworkEngine.getInstance().request(orderRefundRequest);
    }


    /**
     * @describe 订单详情
     */
    public Observable<OrderDetailsResult> getOrderDetails(String id) {
        // The id is concatenated into the path without encoding, so it must already be URL-safe; a
        // null id yields a path ending in "null".
        NetworkRequest partnersDetailsRequest = (new NetworkRequest.Builder())
                .setUrl(Constants.getHost() + "/client/huaeb/mine/order/" + id)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new OrderDetailsParser())
                .build();

        return NetworkEngine.getInstance().request(partnersDetailsRequest);
    }

    public Observable<OrderDeleteResult> setOrderDelete(String orderId) {
        // A POST with the order id in the path and no body.
        NetworkRequest request = (new NetworkRequest.Builder())
                .setUrl(Constants.getHost() + "/client/huaeb/mine/order/delete/" + orderId)
                .setMethod(com.quarinia.dm.networklib.core.NetworkRequest.Method.POST)
                .setParser(new OrderDeleteParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 加入购物车
     */
    public Observable<CartAddResult> setCartAdddata(int productCount, Long productId) {
        //数据参数
        JSONObject paramsJsonObject = new JSONObject();
        // productCount goes in as a JSON number; a null productId drops the key, as in
        // getOrderRefund.
        try {
            paramsJsonObject.put("productCount", productCount);
            paramsJsonObject.put("productId", productId);
        } catch (Exception e) {
        }
        NetworkRequest request = (new NetworkRequest.Builder())
                .setUrl(Constants.getHost() + "/client/huaeb/mine/cart/add")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(paramsJsonObject)
                .setParser(new CartAddParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }


    /**
     * @describe 订单取消
     */
    public Observable<OrderCancelResult> setOrderCancel(String orderId) {
        // Sends the same endpoint and body as OrderCancelManager.setOrderCancel.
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
