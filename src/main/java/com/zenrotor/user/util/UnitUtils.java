/*
 * Converts dp to pixels by screen density, rounding to the nearest pixel.
 */
package com.zenrotor.user.util;

import android.content.Context;

/**
 * 单位换算
 */
public class UnitUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
