package com.zenrotor.user.config;

import com.zenrotor.user.SHApplication;
import com.zenrotor.user.config.entity.User;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

/**
 * 全局常量与服务器地址
 */
public class Constants {

    /** 登录页可切换服务器地址 */
    public static final boolean ENV_CONFIG_ENABLED = true;

    /** 服务器地址：User 中保存的设置 */
    public static String getHost() {
        return User.getInstance(SHApplication.getInstance()).getServerUrl();
    }

    /** 协议页面地址 */
    public static String getProtocolUrl(String name) {
        try {
            return getHost() + "/client/platform/protocol/page?name=" + URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return getHost() + "/client/platform/protocol/page";
        }
    }

    /** 页面路径（如 bulletin/list/BulletinHomeActivity）对应的类名 */
    public static String getClassName(String page) {
        return "com.zenrotor.user." + page.replace('/', '.');
    }

    /** 网络错误的友好提示 */
    public static String getFriendlyErrorMessage(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        if (e instanceof IOException) {
            return "网络连接失败，请检查网络";
        }
        return "获取数据失败";
    }
}
