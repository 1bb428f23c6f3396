/*
 * Builds two paged GET requests for one shop and hands them to the shared NetworkEngine, returning
 * Observables that yield parsed results: one for the shop's evaluations and one for its products.
 * Each method packs shopId, pageNum and pageSize as string query parameters, targets a path under
 * Constants.getHost(), and attaches a parser that turns the response into the matching result
 * type.
 */
package com.zenrotor.user.shopping.productdetails.quantity;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.shopping.productdetails.allgoods.ShopDetailsGoodsListParser;
import com.zenrotor.user.shopping.productdetails.allgoods.ShopDetailsGoodsListResult;
import com.zenrotor.user.shopping.productdetails.comment.OrderReviewParser;
import com.zenrotor.user.shopping.productdetails.comment.OrderReviewResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class QuantityManager {

    public Observable<OrderReviewResult> getOrderReviewQuantity(Long shopId,int PageNum,int PageSize) {
        ParamsKV paramsKV = new ParamsKV();
        try {
            // String concatenation turns a null shopId into the text "null" rather than throwing,
            // and any exception from addParam is swallowed, so the request is still built.
            paramsKV.addParam("shopId", "" + shopId);
            paramsKV.addParam("pageNum", "" + PageNum);
            paramsKV.addParam("pageSize", "" + PageSize);
        } catch (Exception e) {
        }

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/evaluate/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new OrderReviewParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }


    /**
     * Same shape as the evaluation request, differing only in the path and in the parser that
     * reads the response.
     */
    public Observable<ShopDetailsGoodsListResult> getShopDetailsGoodsQuantity(Long shopId,int PageNum,int PageSize) {
        ParamsKV paramsKV = new ParamsKV();
        try {
            paramsKV.addParam("shopId", "" + shopId);
            paramsKV.addParam("pageNum", "" + PageNum);
            paramsKV.addParam("pageSize", "" + PageSize);
        } catch (Exception e) {
        }

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/product/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new ShopDetailsGoodsListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
