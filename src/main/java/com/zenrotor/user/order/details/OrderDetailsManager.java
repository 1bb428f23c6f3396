/*
 * Builds the HTTP requests used by the order details screen and hands each one to the shared
 * NetworkEngine. Each method returns an Observable for OrderDetailsPresenter to subscribe to.
 * Every URL starts with Constants.getHost(). Lookups put the id in the path, refund and cart add
 * send a JSON body, and the coupon query uses query parameters. Each request carries its own
 * parser, which turns the response text into the typed result. The class has no fields, so its
 * methods can be called in any order.
 */
package com.zenrotor.user.order.details;

import com.zenrotor.user.cart.CartAddParser;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.discountcoupons.list.CouponCollectionRecordParser;
import com.zenrotor.user.discountcoupons.list.CouponCollectionRecordResult;
import com.zenrotor.user.order.list.OrderDeleteParser;
import com.zenrotor.user.order.list.OrderDeleteResult;
import com.zenrotor.user.order.list.RefundrNewResult;
import com.zenrotor.user.order.logistics.LogisticsParser;
import com.zenrotor.user.order.logistics.LogisticsResult;
import com.zenrotor.user.order.orderConfirmation.PaymentResultQueryParser;
import com.zenrotor.user.order.orderConfirmation.PaymentResultQueryResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import org.json.JSONObject;

import rx.Observable;

public class OrderDetailsManager {

    //订单详情
    public Observable<OrderDetailsResult> getOrderDetails(String id) {

        // The id is joined straight into the path. For example, id 42 gives host +
        // "/client/huaeb/mine/order/42", and a null id becomes the text "null".
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/order/" + id)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new OrderDetailsParser())
                .build();

        // The caller chooses the threads: the presenter applies subscribeOn(io) and
        // observeOn(main) to this Observable.
        return NetworkEngine.getInstance().request(request);
    }

    // 获取物流信息
    public Observable<LogisticsResult> getLogistics (String orderId) {

        // Same path pattern as the details request, with "/logistics/" before the order id.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/order/logistics/" + orderId)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new LogisticsParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    //订单退款
    public Observable<RefundrNewResult> setOrderRefund(String orderId,String reasond) {
        // Any exception from put is ignored, so the request is still built. A null reason leaves
        // the "reason" key out, because JSONObject.put with a null value removes that name.
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("orderId", orderId);
            mJsonObject.put("reason", reasond);
        } catch (Exception e) {
        }

        // Refund is a POST with the JSON body. Its result is parsed by OrderRefundParser into the
        // RefundrNewResult type.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/order/refund")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(mJsonObject)
                .setParser(new OrderRefundParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    //获取支付状态
    public Observable<PaymentResultQueryResult> getPaymentResultQuery(String paymentId) {

        // The payment id goes in the path. The response is parsed with the parser from the order
        // confirmation package.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/pay/payment/queryResult/" + paymentId)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new PaymentResultQueryParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }
    // 获取可领取优惠券
    public Observable<CouponCollectionRecordResult> getCouponCollectionRecord(int type) {
        ParamsKV paramsKV = new ParamsKV();
        try {
            // The type is sent as its decimal text, so 2 becomes "2".
            paramsKV.addParam("type", type + "");
            // pageNum 1 with pageSize 99999 asks for the available coupons in one page instead of
            // paging through them.
            paramsKV.addParam("pageNum", "1");
            paramsKV.addParam("pageSize", "99999");
        } catch (Exception e) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/couponTemplate/availableGetCoupon")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new CouponCollectionRecordParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }
    //删除订单
    public Observable<OrderDeleteResult> setOrderDelete(String id) {

        // Delete is a POST with no body. The order id travels only in the path.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/order/delete/" + id)
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new OrderDeleteParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }
    //添加购物车
    public Observable<CartAddResult> setCartAdddata(int productCount, Long productId) {
        // productCount is sent as a JSON number. A null productId leaves the key out, because put
        // with a null value removes it.
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("productCount", productCount);
            mJsonObject.put("productId", productId);
        } catch (Exception e) {
        }

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/cart/add")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(mJsonObject)
                .setParser(new CartAddParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }
}
