/*
 * Builds a GET request for one page of products and returns NetworkEngine's Observable, with
 * ProductPageParser turning the response into a ProductPageResult.
 */
package com.zenrotor.user.cart.recommend;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.home.ProductPageParser;
import com.zenrotor.user.home.ProductPageResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class RecommendManager {

    public RecommendManager() {
    }

    /**
     * 产品分页接口
     */
    public Observable<ProductPageResult> getProductPage(int pageNum, int pageSize) {
        // Page number and size are the only query parameters; the number is whatever the caller
        // passes, and RecommendPresenter counts from 1.
        ParamsKV paramsKV = new ParamsKV();
        try {
            paramsKV.addParam("pageNum", pageNum + "");
            paramsKV.addParam("pageSize", pageSize + "");
        } catch (Exception e) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/product/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new ProductPageParser())
                .build();
        // The Observable is returned with no schedulers set; RecommendPresenter picks io for the
        // request and the main thread for results.
        Observable<ProductPageResult> observable = NetworkEngine.getInstance().request(request);
        return observable;
    }
}
