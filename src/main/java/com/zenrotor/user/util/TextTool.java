/*
 * Helpers that strip HTML tags from text and pad text with leading spaces.
 */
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
        // For example, <p>a&nbsp;b</p> becomes a b. Other entities stay as they are.
        return html.replaceAll("<[^>]*>", "").replaceAll("&nbsp;", " ").trim();
    }

    /** 文字前留出 spaces 个空格（给前面的标签让位） */
    public static String generateTextWithSpaces(int spaces, String text) {
        StringBuilder sb = new StringBuilder();
        // For example, 3 and x give three spaces followed by x. Zero or negative counts add no
        // spaces, and null text adds nothing.
        for (int i = 0; i < spaces; i++) {
            sb.append(' ');
        }
        return sb.append(text == null ? "" : text).toString();
    }
}
