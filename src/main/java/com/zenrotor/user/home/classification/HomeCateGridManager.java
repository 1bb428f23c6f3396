/*
 * Builds the paged GET request for the quick-link category list. It returns the network engine's
 * Observable, whose results are parsed into HomeCateGridResult.
 */
package com.zenrotor.user.home.classification;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.home.HomeCateGridParser;
import com.zenrotor.user.home.HomeCateGridResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class HomeCateGridManager {

    /**
     * 分类
     */
    public Observable<HomeCateGridResult> getHomeCateGrid(Integer pageNum, Integer pageSize) {
        ParamsKV queryParams = new ParamsKV();
        try {
            // Values are sent as strings built by concatenation, so page 1 with size 10 becomes
            // "1" and "10". A null Integer becomes the text "null".
            queryParams.addParam("pageNum", "" + pageNum);
            queryParams.addParam("pageSize", "" + pageSize);
        } catch (Exception e) {

        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/quickLink/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(queryParams)
                .setParser(new HomeCateGridParser()).build();
        // The Observable is returned as is, and threading is left to the subscriber, as the
        // presenter's subscribeOn/observeOn show.
        return NetworkEngine.getInstance().request(request);

    }

}
