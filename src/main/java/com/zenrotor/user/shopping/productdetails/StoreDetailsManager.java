/*
 * Builds the three network requests for the shop page and returns each as an RxJava Observable
 * from the shared NetworkEngine instance. Shop details use a GET with the id in the path, while
 * the collect toggle and collection status use POSTs with a JSON body holding bizId and a bizType
 * of 5. Each request has its own parser that turns the body into the matching result type.
 */
package com.zenrotor.user.shopping.productdetails;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import org.json.JSONObject;

import rx.Observable;

public class StoreDetailsManager {

    /**
     * 商店详情
     */
    public Observable<StoreDetailsResult> getOrderReviewQuantity(Long id) {
        // The id is concatenated into the path, so a null Long becomes the text "null" in the URL.
        NetworkRequest networkRequest = new NetworkRequest.Builder().setUrl(Constants.getHost() + "/client/huaeb/shop/" + id).setMethod(NetworkRequest.Method.GET).setParser(new StoreDetailsParser()).build();
        return NetworkEngine.getInstance().request(networkRequest);
    }

    /**
     * 收藏与取消收藏
     */
    public Observable<AddStoreCollectionResult> getAddStoreCollection(Long id) {
        JSONObject jsonObj = new JSONObject();
        // An exception while filling the body is only printed; the request is still built with
        // whatever fields were put before it.
        try {
            jsonObj.put("bizId", id);
            jsonObj.put("bizType", 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetworkRequest networkRequest = new NetworkRequest.Builder().setUrl(Constants.getHost() + "/client/member/mine/memberCollect/toggle").setMethod(NetworkRequest.Method.POST).setJSONObj(jsonObj).setParser(new AddStoreCollectionParser()).build();
        return NetworkEngine.getInstance().request(networkRequest);
    }


    /**
     * 根据id判断商店是否被收藏
     */
    public Observable<MemberCollectStatusResult> getMemberCollectStatus(Long id) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("bizId", id);
            jsonObj.put("bizType", 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetworkRequest networkRequest = new NetworkRequest.Builder().setUrl(Constants.getHost() + "/client/member/mine/memberCollect/status").setMethod(NetworkRequest.Method.POST).setJSONObj(jsonObj).setParser(new MemberCollectStatusParser()).build();
        return NetworkEngine.getInstance().request(networkRequest);
    }
}
