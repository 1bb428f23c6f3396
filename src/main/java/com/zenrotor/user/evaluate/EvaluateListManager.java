/*
 * Builds the GET request for one page of the user's reviews, sorted by creation time with newest
 * first, and returns the network engine's Observable of the parsed OrderReviewResult.
 */
package com.zenrotor.user.evaluate;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.shopping.productdetails.comment.OrderReviewParser;
import com.zenrotor.user.shopping.productdetails.comment.OrderReviewResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

/**
 * 我的评价
 */
public class EvaluateListManager {

    /**
     * The presenter passes 1 for the first page; both values go into the query string unchanged.
     */
    public Observable<OrderReviewResult> getEvaluateList(Integer pageNum, Integer pageSize) {
        ParamsKV params = new ParamsKV();
        try {
            params.addParam("pageNum", pageNum);
            params.addParam("pageSize", pageSize);
            // With asc sent as the string "false", rows come back newest first.
            params.addParam("orderByColumn", "createTime");
            params.addParam("asc", "false");
        } catch (Exception e) {
        }
        // The host is read from Constants on every call, so a changed host applies to the next
        // page request.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/evaluate/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new OrderReviewParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
