/*
 * Helpers for Robolectric list tests. count and text read a RecyclerView's size and a TextView's
 * text. row lays the list out so that the row at a position exists. loadsTwelveInTwoPages checks
 * paging by waiting on count together with the SmartRefreshLayout state.
 */
package com.zenrotor.user.products;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Small helpers for reading what a list shows. */
final class Views {

    private Views() {
    }

    static int count(RecyclerView rv) {
        // A null list or an adapter not yet set counts as 0, so waitUntil can start polling before
        // data arrives.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The row at a position, laid out. */
    static View row(RecyclerView rv, int position) {
        // The list is measured 1080 wide and up to 20000 high, then laid out, so it binds holders
        // for the rows that fit. Without a layout, findViewHolderForAdapterPosition returns null
        // and .itemView throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A first page of 10, then pulling up loads the last 2, and no more. */
    static void loadsTwelveInTwoPages(RecyclerView rv, SmartRefreshLayout refresh) {
        waitUntil(() -> count(rv) == 10 && refresh.getState() == RefreshState.None);
        // Each wait needs the count and an idle state, so the load must have finished. The test
        // expects autoLoadMore to start a load at 10 rows and to refuse once 12 are shown.
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> count(rv) == 12 && refresh.getState() == RefreshState.None);
        assertFalse(refresh.autoLoadMore());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
