/*
 * Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk:alipaysdk-android), which no registry serves.
 * Alipay sign-in cannot happen here, so authV2 always answers as if the user cancelled
 * (resultStatus "6001"), which the app's callers handle as "授权取消".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /**
     * @param authInfo   the signed authorisation string from the server
     * @param isShowLoading whether the real SDK would show its loading dialog
     * @return resultStatus 6001 (user cancelled), empty result and memo
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
