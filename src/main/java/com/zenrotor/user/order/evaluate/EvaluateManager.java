/*
 * Builds the JSON body that submits an order's product reviews and sends it as a POST to the
 * host's order evaluate endpoint. It returns the request as an rx Observable whose response
 * AddEvaluateParser parses. The body holds orderId and an itemList with one object per
 * EvaluateItem, in list order.
 */
package com.zenrotor.user.order.evaluate;

import android.util.Log;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

public class EvaluateManager {

    public Observable<AddEvaluateResult> setAddEvaluate(List<EvaluateItem> evaluateItems,String orderId) {
        JSONObject obj = new JSONObject();
        try {
            JSONArray itemList = new JSONArray();
            for (EvaluateItem item : evaluateItems) {
                // Each entry carries content, orderItemId, picUrls and score, where score is the
                // float rating.
                JSONObject itemObj = new JSONObject();
                itemObj.put("content", item.getContent());
                itemObj.put("orderItemId", item.getItemOrderId());
                StringBuilder sb = new StringBuilder();
                List<String> picUrls = item.getImageUrls();
                // Picture URLs are joined with commas and no trailing separator, e.g.
                // ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg"; a null or empty list gives an empty
                // string.
                if (picUrls != null && !picUrls.isEmpty()) {
                    for (int i = 0; i < picUrls.size(); i++) {
                        sb.append(picUrls.get(i));
                        if (i < picUrls.size() - 1) {
                            sb.append(",");
                        }
                    }
                }
                itemObj.put("picUrls", sb.toString());
                itemObj.put("score", item.getRating());
                itemList.put(itemObj);
            }
            obj.put("itemList", itemList);
            obj.put("orderId", orderId);
        } catch (Exception e) {
            // A failure while filling the body is only printed, and the request is still built
            // from whatever was put before it.
            e.printStackTrace();
        }

        Log.d("订单评论:",obj.toString());
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/order/evaluate")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(obj)
                .setParser(new AddEvaluateParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
