/*
 * Lays out an adapter's views in one horizontal row. setAdapter and setItemSpacing rebuild all
 * children through fill, and the registered observer rebuilds them again whenever the adapter
 * reports a change.
 */
package com.zenrotor.user.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向排列的列表（标签行），子项由 Adapter 给出
 */
public class NewHorizontialListView extends LinearLayout {

    private ListAdapter adapter;
    private int itemSpacing;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public NewHorizontialListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public NewHorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering the old adapter stops its changes from rebuilding this row once it has
            // been replaced.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setItemSpacing(int spacing) {
        this.itemSpacing = spacing;
        fill();
    }

    private void fill() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so every rebuild asks the adapter for new views.
            View child = adapter.getView(i, null, this);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Spacing goes before every child but the first, e.g. 3 items with spacing 8 get left
            // margins 0, 8, 8.
            if (i > 0) {
                lp.leftMargin = itemSpacing;
            }
            addView(child, lp);
        }
    }
}
