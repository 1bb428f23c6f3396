/*
 * Builds one GET request for the first page of the activity list endpoint, with a page size of
 * 9999. It returns the Observable from the shared NetworkEngine for ActivityListPresenter to
 * subscribe to, and the parser set on the request turns the body into an ActivityListResult.
 */
package com.zenrotor.user.home.activitys;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.home.ActivityListParser;
import com.zenrotor.user.home.ActivityListResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

/**
 * 活动列表
 */
public class ActivityListManager {

    public ActivityListManager(){
    }

    public Observable<ActivityListResult> getActivityList(){

        ParamsKV params = new ParamsKV();
        // Any exception thrown by addParam is caught and ignored, and the request is still built
        // with whatever parameters were added before it.
        try {
            params.addParam("pageNum", "1");
            params.addParam("pageSize", "9999");
        } catch (Exception e) {

        }

        NetworkRequest request = new NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/platform/activity/page")
            .setMethod(NetworkRequest.Method.GET)
            .setQuery(params)
            .setParser(new ActivityListParser())
            .build();

        Observable<ActivityListResult> observable = NetworkEngine.getInstance().request(request);

        return observable;
    }
}
