/*
 * Treats both null and zero-length character sequences as empty.
 */
package com.zenrotor.user.util.picture;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
