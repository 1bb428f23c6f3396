/*
 * Reads this app's name, version name, version code and icon from the package manager, and opens
 * the app's store page. When the package manager reports the app's own package as not found, the
 * version and icon lookups fall back to an empty string, 0 or null.
 */
package com.zenrotor.user.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * Shared by the version getters. A missing package gives null instead of an exception.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 应用名称 */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** 版本名 */
    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        // A missing package and an unset version name both yield an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** 版本号 */
    public static int VersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Returns 0 when the package info could not be read.
        return info == null ? 0 : info.versionCode;
    }

    /** 应用图标 */
    public static Drawable getAppIcon(Context context) {
        try {
            return context.getPackageManager().getApplicationIcon(context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 打开应用市场 */
    public static void openAppStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets the store page start from a non-Activity context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the market URI, the user sees a toast instead of a crash.
            ToastUtils.showToast(context, "未找到应用市场");
        }
    }
}
