/*
 * Builds a GET request for the top-level category list (parentId 0) and hands it to the shared
 * NetworkEngine. The result is an Observable of the parsed ZeroZoneMenuListResult, which the
 * caller subscribes to.
 */
package com.zenrotor.user.cardarea.zerozone.list;

import com.zenrotor.user.cardarea.zerozone.ZeroZoneHorizontallListParser;
import com.zenrotor.user.cardarea.zerozone.ZeroZoneMenuListResult;
import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class ZeroZoneManager {
    public Observable<ZeroZoneMenuListResult> getHorizontalList() {
        ParamsKV kv = new ParamsKV();
        try {
            kv.addParam("parentId", "0");
            kv.addParam("pageNum", "1");
            // Page 1 with a page size of 9999 asks for every category in one response, so no
            // further pages are requested.
            kv.addParam("pageSize", "9999");
        } catch (Exception e) {

        }
        // The parser turns the response into a ZeroZoneMenuListResult, which is the element type
        // of the returned Observable.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/category/page/1").setMethod(
                        NetworkRequest.Method.GET).setQuery(kv).setParser(new ZeroZoneHorizontallListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
