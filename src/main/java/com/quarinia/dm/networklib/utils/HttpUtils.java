package com.quarinia.dm.networklib.utils;

import android.net.Uri;

import java.util.Map;

/**
 * URL 工具
 */
public class HttpUtils {

    /** 把查询参数拼到URL上 */
    public static String createUrlFromQuery(String url, Map<String, ?> query) {
        if (query == null || query.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, ?> entry : query.entrySet()) {
            Object value = entry.getValue();
            // an array (e.g. a createTime range) goes as one comma-separated value, as Spring binds it
            builder.appendQueryParameter(entry.getKey(), value instanceof Object[]
                    ? android.text.TextUtils.join(",", (Object[]) value) : String.valueOf(value));
        }
        return builder.build().toString();
    }
}
