/*
 * Opens AfterServiceActivity with "type" 0 and reads each tab's AfterSalesFragment page, found by
 * its "position" argument. Only the tests that need data sign in MEMBER; refusedWithoutLogin keeps
 * the logged-out state that startServer leaves. Row counts come from the page's rv_list adapter,
 * with -1 while the page or adapter is missing, so waits can poll before a fragment exists. Rows
 * are read after the RecyclerView is forced through measure and layout at 1080 by 1920, since view
 * holders exist only for laid-out rows.
 */
package com.zenrotor.user.aftersales;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.aftersales.list.AfterSalesFragment;
import com.zenrotor.user.aftersales.list.AfterServiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My after-sales (AfterServiceActivity): pending, completed and refused tabs, refresh and load
 * more, and cancelling a pending request, through the real fragments, presenter and network code.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterServiceActivityTest {

    static final String MEMBER = "13900000000";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static AfterServiceActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterServiceActivity.class);
        intent.putExtra("type", 0);
        return Robolectric.buildActivity(AfterServiceActivity.class, intent).setup().get();
    }

    /** The page of a tab: 1 pending, 2 completed, 3 refused. */
    private static View page(AfterServiceActivity activity, int status) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment counts only once its view exists. Tabs not yet created, or without a
            // view, are skipped, so page can return null.
            if (f instanceof AfterSalesFragment && f.requireArguments().getInt("position") == status && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private static RecyclerView list(AfterServiceActivity activity, int status) {
        View page = page(activity, status);
        return page == null ? null : page.findViewById(R.id.rv_list);
    }

    private static int shown(AfterServiceActivity activity, int status) {
        RecyclerView list = list(activity, status);
        // -1 marks a page or adapter that is not there yet, distinct from a real empty list of 0.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void tabsByStateWithRefreshAndLoadMore() {
        StubSupport.loginAs(server, MEMBER);
        AfterServiceActivity activity = open();

        // The pending tab first shows 10 rows. Loading more adds 2 for 12, and refreshing resets
        // it to the first 10.
        waitUntil(() -> shown(activity, 1) == 10);
        SmartRefreshLayout refresh = page(activity, 1).findViewById(R.id.pull_to_refresh_layout);
        waitUntil(() -> refresh.getState() == RefreshState.None);
        // Load-more is asked for only after the layout is back in RefreshState.None from the first
        // load.
        refresh.autoLoadMore();
        waitUntil(() -> shown(activity, 1) == 12 && refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        waitUntil(() -> shown(activity, 1) == 10);

        // Each tab loads when its menu is clicked: the completed tab shows 2 rows and the refused
        // tab shows 1.
        activity.findViewById(R.id.ll_menu_two).performClick();
        waitUntil(() -> shown(activity, 2) == 2);
        activity.findViewById(R.id.ll_menu_three).performClick();
        waitUntil(() -> shown(activity, 3) == 1);
        RecyclerView refused = list(activity, 3);
        // Measuring and laying out the list binds its rows, so findViewHolderForAdapterPosition
        // returns a holder instead of null.
        refused.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        refused.layout(0, 0, 1080, 1920);
        View row = refused.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("已拒绝", ((TextView) row.findViewById(R.id.tv_order_state)).getText().toString());
        // A refused row hides btn_menu_one; on pending rows that button starts the cancel.
        assertEquals(View.GONE, row.findViewById(R.id.btn_menu_one).getVisibility());
    }

    @Test
    public void cancelAPendingRequest() {
        StubSupport.loginAs(server, MEMBER);
        AfterServiceActivity activity = open();
        waitUntil(() -> shown(activity, 1) == 10);
        RecyclerView pending = list(activity, 1);
        pending.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pending.layout(0, 0, 1080, 1920);
        String first = ((TextView) pending.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_number)).getText().toString();

        pending.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_menu_one).performClick();
        // Cancel needs the dialog's confirm_btn. After it, the 撤销成功 toast appears and the pending
        // tab reloads back to 10 rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();

        waitUntil(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> shown(activity, 1) == 10);
        // One cancel takes the member's requests left on the server from 15 to 14.
        assertEquals(14, remaining());
        assertTrue(first.startsWith("订单号："));
    }

    @Test
    public void refusedWithoutLogin() {
        // No loginAs here, so the load ends with the 登录状态已过期 toast, and the pending tab shows 0
        // rows or has no list yet (-1).
        AfterServiceActivity activity = open();
        waitUntil(() -> "登录状态已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(activity, 1) <= 0);
    }

    /** The demo member's requests left on the server (15 seeded). */
    private int remaining() {
        // Goes to the server directly through AfterServiceListManager with a null status array and
        // a size of 50, and returns the answer's total.
        return StubSupport.await(new com.zenrotor.user.aftersales.list.AfterServiceListManager().getAfterServiceList(null, 1, 50)).getTotal();
    }
}
