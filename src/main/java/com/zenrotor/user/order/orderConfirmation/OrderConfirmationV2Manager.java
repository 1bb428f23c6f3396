/*
 * Builds the order-confirmation screen's network requests and returns each one as an rx Observable
 * from the shared NetworkEngine, pairing every endpoint with its parser. Each URL is the
 * configured host, read at call time, plus a fixed path. GET calls send query parameters through
 * ParamsKV, while order pre-creation and placement send a JSON body. No state is kept between
 * calls, so the caller chooses their order.
 */
package com.zenrotor.user.order.orderConfirmation;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.marketingInformation.MarketingInformationParser;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.zenrotor.user.wallet.details.MyWalletParser;
import com.zenrotor.user.wallet.details.MyWalletResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import java.math.BigDecimal;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

public class OrderConfirmationV2Manager {
    //获取钱包信息
    public Observable<MyWalletResult> getMyWallet() {
        // A plain GET with no query. MyWalletParser turns the body into a MyWalletResult.
        String url = Constants.getHost()+"/client/pay/mine/wallet/info";
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new MyWalletParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
    //获取用户默认收获地址
    public Observable<DefaultShippingAddressResult> getDefaultShippingAddress() {
        // Asks for page 1 with a page size of 1, filtered by defaultStatus, so the result holds at
        // most one address.
        ParamsKV query = new ParamsKV();
        // Any exception from addParam is swallowed, and the request is still sent with whatever
        // parameters were added before it.
        try {
            query.addParam("defaultStatus", "1");
            query.addParam("pageNum", "1");
            query.addParam("pageSize", "1");
        } catch (Exception e) {
        }
        String url = Constants.getHost()+"/client/member/mine/memberAddress/page";
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url)
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(query)
                .setParser(new DefaultShippingAddressParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
    //订单预创建
    public Observable<OrderConfirmationResult> setOrderConfirmation(Long addressId, Long[] cartIds, Long[] couponIds) {
        // Each field is put only when present. A null addressId, or a null or empty id array,
        // leaves that key out of the body.
        JSONObject jsonObject = new JSONObject();
        try {
            if (addressId != null) jsonObject.put("addressId", addressId);
            // Arrays.asList wraps the boxed ids as a collection for JSONArray, so ids {3, 7} are
            // sent as [3,7].
            if (couponIds != null && couponIds.length > 0) jsonObject.put("couponIds", new JSONArray(Arrays.asList(couponIds)));
            if (cartIds != null && cartIds.length > 0) jsonObject.put("cartIds", new JSONArray(Arrays.asList(cartIds)));
        } catch (Exception e) {
        }
        String url = Constants.getHost() + "/client/huaeb/mine/order/beforeCreate";
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url)
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(new OrderConfirmationParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
    //查询运费
    public Observable<ShippingQueryResult> getShippingQuery(BigDecimal weight,Long regionId) {
        ParamsKV query = new ParamsKV();
        try {
            // String concatenation turns a null weight or regionId into the text null instead of
            // throwing.
            query.addParam("weight", ""+weight);
            query.addParam("regionId", ""+regionId);
        } catch (Exception e) {
        }
        String url = Constants.getHost()+"/client/platform/shipping/query";
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url)
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(query)
                .setParser(new ShippingQueryParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
    //提交订单
    public Observable<PlaceOrderResult> setPlaceOrder(Long addressId,Long[] cartIds,String remark,String routerId,Long[] couponIds,boolean useBalance) {
        // addressId, remark and routerId are put unconditionally. org.json's put with a null value
        // removes the key, so null fields still end up absent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("addressId", addressId);
            jsonObject.put("remark", remark);
            jsonObject.put("routerId", routerId);
            if (cartIds != null && cartIds.length > 0) jsonObject.put("cartIds", new JSONArray(Arrays.asList(cartIds)));
            if (couponIds != null && couponIds.length > 0) jsonObject.put("couponIds", new JSONArray(Arrays.asList(couponIds)));
            // useBalance is a primitive boolean, so this key is always sent as true or false.
            jsonObject.put("useBalance", useBalance);
        } catch (Exception e) {
        }
        String url = Constants.getHost()+"/client/huaeb/mine/order/create";
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url)
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(new PlaceOrderParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
    //获取营销信息
    public Observable<MarketingInformationResult> getMarketingInformation() {
        // A plain GET with no query. The parser comes from the marketing-information package.
        String url = Constants.getHost()+"/client/platform/operation/marketingInformation";
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new MarketingInformationParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
