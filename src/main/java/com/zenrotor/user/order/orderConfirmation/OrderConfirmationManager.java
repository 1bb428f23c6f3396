/*
 * Builds the order-flow network requests: default address lookup, pre-order quote, order creation
 * and shipping fee query. Each method packs its arguments into query parameters or a JSON body and
 * attaches a parser for the matching result type. It then returns the Observable from the network
 * engine singleton without subscribing to it; the presenter does the subscribing.
 */
package com.zenrotor.user.order.orderConfirmation;

import android.util.Log;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import java.math.BigDecimal;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

public class OrderConfirmationManager {
    public Observable<DefaultShippingAddressResult> getDefaultShippingAddress(){

        // Page 1 with size 1, filtered on defaultStatus 1, limits the reply to a single
        // default-address entry.
        ParamsKV qmap = new ParamsKV();
        try{
            qmap.addParam("defaultStatus", "1");//默认状态：1是
            qmap.addParam("pageNum", "1");
            qmap.addParam("pageSize", "1");
        }catch (Exception ex){

        }
        NetworkRequest request=   new NetworkRequest.Builder()
                .setUrl(Constants.getHost()+"/client/member/mine/memberAddress/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(qmap)
                .setParser(new DefaultShippingAddressParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * addressId, remark and routerId are put unconditionally. The two id arrays are added only
     * when non-null and non-empty, so an empty array sends no key at all rather than [].
     */
    public Observable<PlaceOrderResult> setPlaceOrder(Long addressId, Long[] cartIds, String remark, String routerId,Long[] couponIds){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("addressId", addressId);//地址ID
            jsonObject.put("remark", remark);//备注
            jsonObject.put("routerId", routerId);//物流公司ID
            if(cartIds!=null&&cartIds.length>0) {
                // Arrays.asList wraps the Long[] so JSONArray receives a collection and writes
                // each id as an element. For example, {3, 7} becomes [3,7].
                JSONArray jsonArray = new JSONArray(Arrays.asList(cartIds));
                jsonObject.put("cartIds", jsonArray);//购物车id数组
            }
            if(couponIds!=null&&couponIds.length>0) {
                JSONArray couponIdsArray = new JSONArray(Arrays.asList(couponIds));
                jsonObject.put("couponIds", couponIdsArray);//优惠券ID数组
            }
        }catch (Exception ex){

        }
        Log.d("创建订单",jsonObject.toString());

        NetworkRequest request=   new NetworkRequest.Builder()
                .setUrl(Constants.getHost()+"/client/huaeb/mine/order/create")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(new PlaceOrderParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
    /**
     * Requests the pre-order quote, whose result type nests the route entries that
     * LogisticsCompanyAdapter shows. Here addressId is optional, and goodsIds is sent under the
     * cartIds key.
     */
    public Observable<OrderConfirmationResult> setOrderConfirmation(Long addressId, Long[] goodsIds,Long[] couponIds){
        JSONObject jsonObject = new JSONObject();
        try{
            if(addressId!=null)
                jsonObject.put("addressId", addressId);//地址ID
            if(couponIds!=null&&couponIds.length>0) {
                JSONArray couponIdsArray = new JSONArray(Arrays.asList(couponIds));
                jsonObject.put("couponIds", couponIdsArray);//优惠券ID数组
            }
            if(goodsIds!=null&&goodsIds.length>0){
                JSONArray cartIds = new JSONArray(Arrays.asList(goodsIds));
                jsonObject.put("cartIds", cartIds);//购物车id数组
            }
        }catch (Exception ex){

        }
        Log.e("产品预下单",jsonObject.toString());
        NetworkRequest request=   new NetworkRequest.Builder()
                .setUrl(Constants.getHost()+"/client/huaeb/mine/order/beforeCreate")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(new OrderConfirmationParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Both values become strings by concatenation. A null weight or regionId is therefore sent as
     * the text null, and a BigDecimal keeps its toString form, so 1.50 stays 1.50.
     */
    public Observable<ShippingQueryResult> getShippingQuery(BigDecimal totalWeight, Long regionId){
        ParamsKV qmap = new ParamsKV();
        try{
            qmap.addParam("weight", ""+totalWeight);
            qmap.addParam("regionId", ""+regionId);
        }catch (Exception ex){

        }
        NetworkRequest request=   new NetworkRequest.Builder()
                .setUrl(Constants.getHost()+"/client/platform/shipping/query")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(qmap)
                .setParser(new ShippingQueryParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
