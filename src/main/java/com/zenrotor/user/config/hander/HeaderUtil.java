/*
 * Builds a fresh header map per request from the current User. It sends the token only when logged
 * in, the selected region, the app version and a fixed platform value.
 */
package com.zenrotor.user.config.hander;

import android.content.Context;
import android.text.TextUtils;

import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求头：登录凭证、服务区域、版本
 */
public class HeaderUtil {

    public static Map<String, String> getHeaders(Context context) {
        User user = User.getInstance(context);
        Map<String, String> headers = new HashMap<>();
        // Logged-out users send an empty Authorization value rather than no header.
        headers.put("Authorization", user.isLogin() ? user.getToken() : "");
        String regionId = user.getSelectedRegionId();
        headers.put("regionId", TextUtils.isEmpty(regionId) ? "" : regionId);
        headers.put("version", AppUtils.getAppVersion(context));
        headers.put("platform", "1");
        return headers;
    }
}
