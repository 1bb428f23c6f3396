/*
 * Thin static wrapper over android.util.Log whose four level methods write only while one shared
 * flag is on. The flag starts true and can be switched at runtime with setLogEnabled.
 */
package com.quarinia.dm.networklib.utils;

import android.util.Log;

/**
 * Log 管理 统一打印常用日志
 */
public class Logger {

    /**
     * Shared by every caller in the process; because it starts true, logging is on until
     * setLogEnabled(false) is called.
     */
    private static boolean LOG_ENABLED = true;

    public static void e(String TAG, String errorMsg) {
        if (LOG_ENABLED) {
            Log.e(TAG, errorMsg);
        }
    }

    public static void d(String TAG, String debugMsg) {
        if (LOG_ENABLED) {
            Log.d(TAG, debugMsg);
        }
    }

    public static void i(String TAG, String infoMsg) {
        if (LOG_ENABLED) {
            Log.i(TAG, infoMsg);
        }
    }

    public static void w(String TAG, String warnMsg) {
        if (LOG_ENABLED) {
            Log.w(TAG, warnMsg);
        }
    }

    public static boolean isLogEnabled() {
        return LOG_ENABLED;
    }

    public static void setLogEnabled(boolean LOG_DEBUG) {
        Logger.LOG_ENABLED = LOG_DEBUG;
    }
}
