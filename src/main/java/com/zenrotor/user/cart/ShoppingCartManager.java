/*
 * Builds and issues the cart screen's HTTP calls. Each method assembles a NetworkRequest from a
 * path under Constants.getHost(), an HTTP method, optional query parameters or a JSON body, and
 * the parser for its result type, then hands it to the NetworkEngine singleton and returns the
 * resulting Observable. The class keeps no fields, so the methods depend on no call order. Besides
 * the cart list, add and delete, it fetches the operation service, the coupon summary, order
 * pre-creation, the default address, product pages and marketing information.
 */
package com.zenrotor.user.cart;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.home.ProductPageParser;
import com.zenrotor.user.home.ProductPageResult;
import com.zenrotor.user.marketingInformation.MarketingInformationParser;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.zenrotor.user.mine.OperationServiceParser;
import com.zenrotor.user.mine.OperationServiceResult;
import com.zenrotor.user.order.orderConfirmation.DefaultShippingAddressParser;
import com.zenrotor.user.order.orderConfirmation.DefaultShippingAddressResult;
import com.zenrotor.user.order.orderConfirmation.OrderConfirmationParser;
import com.zenrotor.user.order.orderConfirmation.OrderConfirmationResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

/**
 * 购物车接口
 */
public class ShoppingCartManager {

    /**
     * 获取运营服务专线
     * @return
     */
    public Observable<OperationServiceResult> getOperationService() {
        // GET with no parameters; OperationServiceParser turns the reply into
        // OperationServiceResult.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/operation/service")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new OperationServiceParser())
                .build();

        return NetworkEngine.getInstance().request(networkRequest);
    }

    /**
     * 获取购物车列表信息
     * @param pageNum
     * @param pageSize
     * @return
     */
    public Observable<ShoppingListResult> getShoppingList(Integer pageNum, Integer pageSize) {
        // Paging values are sent as strings by concatenation, so a null pageNum or pageSize is
        // sent as the text "null". Results are sorted by createTime in ascending order.
        ParamsKV paramsKV = new ParamsKV();
        // Any exception while adding parameters is ignored, and the request is still built with
        // whatever was added. The other methods that build parameters or a body do the same.
        try {
            paramsKV.addParam("pageNum", "" + pageNum);
            paramsKV.addParam("pageSize", "" + pageSize);
            paramsKV.addParam("asc","true");
            paramsKV.addParam("orderByColumn","createTime");
        } catch (Exception e) {

        }
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/cart/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new ShoppingListParser())
                .build();

        return NetworkEngine.getInstance().request(networkRequest);
    }

    /**
     * 提交 加入 购物车
     *
     * @param productCount
     * @param productId
     * @return
     */
    public Observable<CartAddResult> setCartAdddata(int productCount, Long productId) {
        // Body shape: e.g. count 2 and id 15 give {"productCount":2,"productId":15}.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("productCount", productCount);
            jsonObj.put("productId", productId);
        } catch (Exception e) {

        }

        // POST with the JSON body; CartAddParser reads the reply into CartAddResult.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/cart/add")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObj)
                .setParser(new CartAddParser())
                .build();

        return NetworkEngine.getInstance().request(networkRequest);
    }

    /**
     * 提交删除购物车信息
     * @param id
     * @return
     */
    public Observable<CartDeleteResult> setCartDelete(Long id) {
        // The cart entry id goes in the path, not the body; e.g. id 7 posts to .../cart/delete/7,
        // and a null id becomes the segment "null".
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/cart/delete/" + id)
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new CartDeleteParser())
                .build();

        return NetworkEngine.getInstance().request(networkRequest);
    }

    /**
     * 获取优惠券数量和总金额
     * @return
     */
    public Observable<CouponSummaryAmountResult> getCouponSummaryAmount() {
        // GET with no parameters; CouponSummaryAmountParser parses the reply.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/mine/coupon/summary")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new CouponSummaryAmountParser())
                .build();

        return NetworkEngine.getInstance().request(networkRequest);
    }

    /**
     * 订单确认
     * @param addressId
     * @param cartIds
     * @param couponIds
     * @return
     */
    public Observable<OrderConfirmationResult> setOrderConfirmation(Long addressId, Long[] cartIds, Long[] couponIds) {
        // Each field is added only when present. A null addressId or a null or empty id array
        // leaves its key out, so with nothing given the body is {}.
        JSONObject jsonObj = new JSONObject();
        try {
            if (addressId != null) {
                jsonObj.put("addressId", addressId);
            }
            if (couponIds != null && couponIds.length > 0) {
                // Arrays.asList gives JSONArray a collection; e.g. couponIds [3, 9] becomes [3,9].
                JSONArray couponIdsJsonArray = new JSONArray(Arrays.asList(couponIds));
                jsonObj.put("couponIds", couponIdsJsonArray);
            }

            if (cartIds != null && cartIds.length > 0) {
                JSONArray cartIdJsonArray = new JSONArray(Arrays.asList(cartIds));
                jsonObj.put("cartIds", cartIdJsonArray);
            }
        } catch (Exception e) {

        }

        // POST of the assembled body; OrderConfirmationParser turns the reply into
        // OrderConfirmationResult.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/order/beforeCreate")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObj)
                .setParser(new OrderConfirmationParser())
                .build();

        return NetworkEngine.getInstance().request(networkRequest);
    }

    /**
     * 获取默认地址
     * @return
     */
    public Observable<DefaultShippingAddressResult> getDefaultShippingAddress() {
        ParamsKV paramsKV = new ParamsKV();
        try {
            // Passed as ints here, unlike the string concatenation elsewhere. This asks for a
            // one-row first page filtered by defaultStatus 1.
            paramsKV.addParam("defaultStatus", 1);
            paramsKV.addParam("pageNum", 1);
            paramsKV.addParam("pageSize", 1);
        } catch (Exception e) {

        }
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberAddress/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new DefaultShippingAddressParser())
                .build();

        return NetworkEngine.getInstance().request(networkRequest);
    }

    /**
     * 按条件分页查询商品信息
     * @param pageNum
     * @param pageSize
     * @return
     */
    public Observable<ProductPageResult> getProductPage(int pageNum, int pageSize) {
        // Same string-encoded paging as getShoppingList but without sort parameters; the int
        // arguments can't be null.
        ParamsKV paramsKV = new ParamsKV();
        try {
            paramsKV.addParam("pageNum", "" + pageNum);
            paramsKV.addParam("pageSize", "" + pageSize);
        } catch (Exception e) {

        }
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/product/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new ProductPageParser())
                .build();

        return NetworkEngine.getInstance().request(networkRequest);
    }



    /**
     * 获取营销资讯
     *
     * @return
     */
    public Observable<MarketingInformationResult> getMarketingInformation() {
        // GET with no parameters; MarketingInformationParser parses the reply.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/operation/marketingInformation")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new MarketingInformationParser())
                .build();

        return NetworkEngine.getInstance().request(networkRequest);
    }
}
