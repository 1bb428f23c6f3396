package com.zenrotor.user.util;

import android.text.TextUtils;

/**
 * 文本处理
 */
public class TextTool {

    /** 去掉HTML标签和实体，留下文字 */
    public static String deleteHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return html.replaceAll("<[^>]*>", "").replaceAll("&nbsp;", " ").trim();
    }
}
