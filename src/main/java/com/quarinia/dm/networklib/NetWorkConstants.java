package com.quarinia.dm.networklib;

/**
 * 网络请求模块常量定义类
 *
 */
public class NetWorkConstants {
    // 日志标记
    public static final String LOG_TAG = "【 网络请求模块 】";
}
