/*
 * Builds the paged bulletin query and hands it to the shared network engine, which returns an
 * Observable of the parsed BulletinResult; the caller chooses the threads and subscribes.
 */
package com.zenrotor.user.bulletin.list;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.home.BulletinResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class BulletinListManager {
    public Observable<BulletinResult> getBulletinList(Integer pageNum, Integer pageSize,int type) {
        ParamsKV params = new ParamsKV();
        try {
            params.addParam("pageNum", pageNum + "");
            params.addParam("pageSize", pageSize + "");
            // Newest first: rows are ordered by createTime with asc set to false.
            params.addParam("orderByColumn", "createTime");
            params.addParam("asc", "false");
            params.addParam("type",type+"");

        } catch (Exception ex) {

        }
        // A GET to the platform notice page endpoint, with the response text parsed by
        // BulletinListParser.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/notice/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new BulletinListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
