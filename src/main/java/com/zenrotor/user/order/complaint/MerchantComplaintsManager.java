/*
 * Builds the complaint submission: it packs the form fields into a JSON body, POSTs it to the
 * host's complaint add path, and returns an rx Observable of the response parsed by
 * MerchantComplaintsParser.
 */
package com.zenrotor.user.order.complaint;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import org.json.JSONObject;

import rx.Observable;

public class MerchantComplaintsManager {
    public Observable<ComplaintResult> getComplaint(String content, String orderId,String orderItemId,String phone, Long shopId,String type,String voucher){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            jsonObject.put("orderId", orderId);
            jsonObject.put("orderItemId", orderItemId);
            // orderType is fixed at 4 for every complaint sent from here.
            jsonObject.put("orderType", 4);
            jsonObject.put("phone", phone);
            jsonObject.put("shopId", shopId);
            jsonObject.put("type", type);
            jsonObject.put("voucher", voucher);
        }catch (Exception ignored){}
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost()+"/client/member/mine/complaint/add")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(new MerchantComplaintsParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
