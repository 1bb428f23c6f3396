/*
 * Base response fields for parsed results: status code, message and server time, with the strings
 * defaulting to empty.
 */
package com.zenrotor.user.config.entity;

public class BaseBean {

    /**
     * 请求返回的结果代码，200 表示请求成功
     */
    public int code;
    /**
     * 请求返回的状态描述
     */
    public String msg = "";
    public String serverTime = "";

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
