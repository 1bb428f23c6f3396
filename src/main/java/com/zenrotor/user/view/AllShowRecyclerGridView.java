/*
 * A RecyclerView that measures its height with a near-unlimited AT_MOST limit. Inside a scrolling
 * parent it lays out all items instead of a scrolled window, and ignores the parent's height
 * limit.
 */
package com.zenrotor.user.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 全部展开的RecyclerView（放在滚动布局中）
 */
public class AllShowRecyclerGridView extends RecyclerView {

    public AllShowRecyclerGridView(Context context) {
        super(context);
    }

    public AllShowRecyclerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
