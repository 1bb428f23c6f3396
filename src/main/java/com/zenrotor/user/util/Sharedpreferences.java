/*
 * Stores a link, a category id and other string values in the one private preferences file named
 * by sharedpreferences, and reads them back. Every method opens that file itself, so all of them
 * share the same keys. Clearing is offered per key or for the whole file.
 */
package com.zenrotor.user.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Sharedpreferences {
    public static String sharedpreferences = "information_info";

    public static void setSave(Context context, String link, Long categoryId) {
        SharedPreferences settings = context.getSharedPreferences(sharedpreferences,0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("link",link);
        // categoryId is unboxed by putLong, so a null Long throws here.
        editor.putLong("categoryId",categoryId);
        // The same edit is written synchronously by commit and then submitted again by apply.
        editor.commit(); // 使用commit()方法同步提交
        //使用apply()方法异步提交，不会阻塞主线程
        editor.apply();
    }
    public static void saveLink(Context context, String link) {
        SharedPreferences settings = context.getSharedPreferences(sharedpreferences,0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("link",link);
        editor.apply();
    }
    public static void saveCategoryId(Context context, Long categoryId) {
        SharedPreferences settings = context.getSharedPreferences(sharedpreferences,0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("categoryId",categoryId);
        editor.apply();
    }
    public static Long getCategoryId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(sharedpreferences,0);
        // A missing category id reads as 0, and a missing link reads as null.
        return sp.getLong("categoryId",0);
    }
    public static String getLink(Context context) {
        SharedPreferences sp = context.getSharedPreferences(sharedpreferences,0);
        return sp.getString("link",null);
    }

    public static String getDataByKey(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(sharedpreferences,0);
        return sp.getString(key, null);
    }

    /**
     * Passing no keys leaves the file unchanged; removing an absent key has no effect.
     */
    public static void clearSpecifiedData(Context context, String... keys) {
        SharedPreferences preferences = context.getSharedPreferences(sharedpreferences, 0);
        SharedPreferences.Editor editor = preferences.edit();

        // 遍历并移除指定的键
        for (String key : keys) {
            editor.remove(key);
        }

        editor.apply();
    }

    public static boolean isClearAllData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(sharedpreferences, 0);
        // apply updates the in-memory values at once and writes to disk later, so the returned
        // check reflects the in-memory state.
        preferences.edit().clear().apply();
        return preferences.getAll().isEmpty(); // 确认数据已被清空
    }

    public static void clearAllData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(sharedpreferences, 0);
        // commit writes synchronously, so the emptiness check and log that follow see the cleared
        // file.
        preferences.edit().clear().commit();

        if (preferences.getAll().isEmpty()) {
            Log.d("SharedPrefs", "数据已成功清空");
        } else {
            Log.e("SharedPrefs", "无法清除数据。");
        }
    }

}
