/*
 * A plain FrameLayout container with a pure-scroll flag: setPureScrollModeOn sets the flag,
 * isPureScrollModeOn reports it, and nothing here clears it.
 */
package com.zenrotor.user.util.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 下拉刷新外层布局（这里只用到纯滚动模式：不刷新、不加载，只包住内容）
 */
public class TwinklingRefreshLayout extends FrameLayout {

    /**
     * False until setPureScrollModeOn is called.
     */
    private boolean mPureScrollMode = false;

    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 纯滚动模式：关闭刷新和加载更多
     */
    public void setPureScrollModeOn() {
        mPureScrollMode = true;
    }

    public boolean isPureScrollModeOn() {
        return mPureScrollMode;
    }
}
