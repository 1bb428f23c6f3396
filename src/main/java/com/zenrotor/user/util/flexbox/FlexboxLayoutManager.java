package com.zenrotor.user.util.flexbox;

import android.content.Context;

/**
 * 流式排列的 LayoutManager（Google flexbox 库）
 */
public class FlexboxLayoutManager extends com.google.android.flexbox.FlexboxLayoutManager {

    public FlexboxLayoutManager(Context context) {
        super(context);
    }
}
