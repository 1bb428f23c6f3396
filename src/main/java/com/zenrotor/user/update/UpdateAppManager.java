/*
 * Builds the POST request that checks the server for a newer app build and returns the engine's
 * Observable of the parsed result. The JSON body carries fixed app, channel and platform codes of
 * 1 plus the caller's current version number.
 */
package com.zenrotor.user.update;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.splash.CheckAppVersionParser;
import com.zenrotor.user.splash.CheckAppVersionResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import org.json.JSONObject;

import rx.Observable;

public class UpdateAppManager {

    /**检测版本更新
     * @param version 当前版本
     * */
    public Observable<CheckAppVersionResult> CheckAppVersion(int version) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("app", 1);
            jsonBody.put("channel", 1);
            jsonBody.put("platform", 1);
            // JSONObject.put with a non-null key and int values does not throw here, so the empty
            // catch leaves the body with all four fields.
            jsonBody.put("version", version);//当前app版本号
        } catch (Exception e) {
        }

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/platformAppVersion/checkAppVersion")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonBody)
                .setParser(new CheckAppVersionParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
