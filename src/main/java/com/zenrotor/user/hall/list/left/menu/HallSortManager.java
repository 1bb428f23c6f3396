/*
 * Builds the GET request for the category page and returns the NetworkEngine observable that
 * HallSortPresenter subscribes to. HallSortParser turns the response body into a HallSortResult.
 */
package com.zenrotor.user.hall.list.left.menu;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.hall.list.HallSortParser;
import com.zenrotor.user.hall.list.HallSortResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class HallSortManager {


    public Observable<HallSortResult> getHallSort() {
        ParamsKV query = new ParamsKV();
        try {
            // Asks for parentId 0 as a single page of up to 9999 rows, so the menu is loaded
            // without paging.
            query.addParam("parentId", "0");
            query.addParam("pageNum", "1");
            query.addParam("pageSize", "9999");
        } catch (Exception ignored) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/category/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(query)
                .setParser(new HallSortParser())
                .build();
        return NetworkEngine.getInstance()
                .request(request);
    }
}
