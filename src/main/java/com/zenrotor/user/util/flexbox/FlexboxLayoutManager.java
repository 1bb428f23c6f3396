/*
 * Subclasses the flexbox library's FlexboxLayoutManager without adding behaviour, and re-exports
 * its row-direction and flex-start constants as ints.
 */
package com.zenrotor.user.util.flexbox;

import android.content.Context;

/**
 * 流式排列的 LayoutManager（Google flexbox 库）
 */
public class FlexboxLayoutManager extends com.google.android.flexbox.FlexboxLayoutManager {

    public static final int FLEX_DIRECTION_ROW = com.google.android.flexbox.FlexDirection.ROW;
    public static final int JUSTIFY_CONTENT_FLEX_START = com.google.android.flexbox.JustifyContent.FLEX_START;

    public FlexboxLayoutManager(Context context) {
        super(context);
    }
}
