package com.zenrotor.user.util.agentweb;

/**
 * 打开其他应用（非 http/https 链接）的方式
 */
public class DefaultWebClient {

    public enum OpenOtherPageWays {
        /*直接打开*/
        DERECT,
        /*弹窗询问用户*/
        ASK,
        /*不打开*/
        DISALLOW
    }
}
