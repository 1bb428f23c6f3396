/*
 * Builds a GET request for one page of a shop's reviews, sorted by createTime newest first. It
 * returns the NetworkEngine Observable, whose response body OrderReviewParser turns into an
 * OrderReviewResult.
 */
package com.zenrotor.user.shopping.productdetails.comment;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class OrderReviewManager {
    public Observable<OrderReviewResult> getOrderReview(Long shopId, String searchValue, int pageNum,
                                                        int pageSize) {
        ParamsKV param = new ParamsKV();
        // Any exception while adding parameters is caught and ignored, so the request is still
        // built with the parameters added before it.
        try {
            param.addParam("shopId", shopId+"");
            param.addParam("pageNum", pageNum+"");
            param.addParam("pageSize", pageSize+"");
            param.addParam("searchValue", searchValue);
            param.addParam("orderByColumn", "createTime");
            param.addParam("asc", "false");
        } catch (Exception e) {

        }
        // The query carries the shop id, page number, page size, search text and sort settings
        // added above.
        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/evaluate/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(param)
                .setParser(new OrderReviewParser());

        return NetworkEngine.getInstance().request(builder.build());
    }

}
