/*
 * Builds the feedback submission: a JSON body of content, type and comma-joined image URLs is
 * POSTed to the host's feedback add path. The reply is parsed by FeedbackParser and returned from
 * NetworkEngine as an RxJava Observable for the presenter to subscribe to.
 */
package com.zenrotor.user.feedback;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import org.json.JSONObject;

import rx.Observable;

public class FeedbackManager {

    public Observable<FeedbackResult> setFeedback(String content,String urls,int type){
        JSONObject obj = new JSONObject();
        try
        {
            obj.put("content", content);
            obj.put("type", type);
            obj.put("urls", urls);
        }
        catch (Exception e)
        {
        }

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost()+"/client/platform/mine/feedback/add")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(obj)
                .setParser(new FeedbackParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
