/*
 * Builds the two network requests used to file an after-sales claim. The first is a GET that
 * fetches the claim tips text. The second is a POST that sends the claim as a JSON body. Each
 * method only describes its request and passes it to the shared NetworkEngine, then returns the
 * Observable that the engine gives back; the presenter subscribes to it on an IO thread. A
 * matching parser turns each response into its result object.
 */
package com.zenrotor.user.aftersales.add;

import android.text.TextUtils;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import org.json.JSONObject;

import rx.Observable;

public class AddAfterSalesServiceManager {
    public Observable<AftersaleTipsResult> getAftersaleTips() {
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/setting/aftersaleTips")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new AftersaleTipsParser())
                .build();

        return NetworkEngine.getInstance().request(networkRequest);
    }

    /**
     * The item id, quantity, type, phone, reason and expected solution are always written into the
     * body.
     */
    public Observable<AddAfterSalesServiceResult> setAddAfterSalesService(String orderItemId, int quantity, String type, String phone, String reason, String expectSolution, String images, String video) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("orderItemId", orderItemId);
            obj.put("quantity", quantity);
            obj.put("type", type);
            obj.put("phone", phone);
            obj.put("reason", reason);
            obj.put("expectSolution",expectSolution);
            // The images and video keys are left out entirely when their value is null or empty,
            // so a claim without a video sends no video key at all.
            if(!TextUtils.isEmpty(images)) {
                obj.put("images",images);
            }
            if(!TextUtils.isEmpty(video)){
                obj.put("video",video);
            }
        } catch (Exception e) {

        }

        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/aftersale/apply")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(obj)
                .setParser(new AddAfterSalesServiceParser())
                .build();

        return NetworkEngine.getInstance().request(networkRequest);
    }
}
