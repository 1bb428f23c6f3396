/*
 * Builds three real-name requests on the shared NetworkEngine and returns their Observables. One
 * POST submits the name, ID number and two image URLs, one GET fetches the saved record, and one
 * GET fetches member info. Each request names the parser that turns its response body into the
 * result type.
 */
package com.zenrotor.user.real.add;

import android.util.Log;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.login.password.MineParser;
import com.zenrotor.user.mine.MineResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import org.json.JSONObject;

import rx.Observable;

public class RealManager {


    /**
     * The parameter order is name, number, national-emblem URL, then portrait URL, and each value
     * goes under the JSON key of the same name. Callers must therefore pass the two URLs in this
     * order.
     */
    public static Observable<RealResult> getReal(String name, String IdCard, String idCardNationalEmblem, String idCardPortrait) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("idCardName", name);
            jsonObject.put("idCardNo", IdCard);
            jsonObject.put("idCardNationalEmblem", idCardNationalEmblem);
            jsonObject.put("idCardPortrait", idCardPortrait);
        } catch (Exception e) {
        }
        // Logs only the count of fields put, so the name and ID number stay out of the log.
        Log.d("json", "memberRealName add request, fields: " + jsonObject.length());
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberRealName/add")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(new RealParser())
                .build();
        // Returns the engine's Observable; callers subscribe to it to receive the RealResult.
        return NetworkEngine.getInstance().request(request);
    }

    public static Observable<MemberRealNameResult> getMemberRealNameDetails() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberRealName/using")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new MemberRealNameParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Unlike the other two requests, this is an instance method, so a RealManager object is needed
     * to call it.
     */
    public Observable<MineResult> getVipDetails() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/info")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new MineParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
