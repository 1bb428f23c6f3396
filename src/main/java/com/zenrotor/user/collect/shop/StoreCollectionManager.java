/*
 * Builds the two network calls behind the collected-shops screen and hands them to NetworkEngine,
 * which returns an Observable for the presenter to subscribe to. The list call is a GET with
 * paging and search in the query string, and the toggle call POSTs a JSON body. Both build their
 * URL from Constants.getHost at call time.
 */
package com.zenrotor.user.collect.shop;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;
import com.zenrotor.user.config.Constants;

import org.json.JSONObject;

import rx.Observable;

public class StoreCollectionManager {

    /**
     * 收藏的店铺列表
     */
    public Observable<StoreCollectionResult> getStoreCollectionList(int pageNum, int pageSize, String searchValue) {
        ParamsKV params = new ParamsKV();
        // Page number and size are sent as strings, and StoreCollectionPresenter starts pages at
        // 1.
        params.addParam("pageNum", "" + pageNum);
        params.addParam("pageSize", "" + pageSize);
        params.addParam("searchValue", searchValue);
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/shop/collect/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new StoreCollectionParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 收藏与取消收藏
     */
    public Observable<CancelOrderResult> setStoreCollectionStatus(Long bizId, int bizType) {
        JSONObject jsonObj = new JSONObject();
        // The catch only satisfies JSONException. If a put fails, the request is still sent with
        // whatever fields were set.
        try {
            jsonObj.put("bizId", bizId);
            jsonObj.put("bizType", bizType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberCollect/toggle")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObj)
                .setParser(new CancelOrderParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
