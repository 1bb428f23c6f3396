/*
 * Opens the bill list screen, logged in as either the demo member or a new one, and reads the
 * RecyclerView and the SmartRefreshLayout around it. The first page holds 10 rows. Loading more
 * brings the count to 12, and refreshing returns it to one page of 10. A member without bills sees
 * the img_zanwei view and no rows.
 */
package com.zenrotor.user.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.wallet.billdetailb.BillDetailsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zenrotor.user.StubSupport.waitUntil;
import static com.zenrotor.user.wallet.WalletTestSupport.MEMBER;
import static com.zenrotor.user.wallet.WalletTestSupport.shown;
import static org.junit.Assert.assertEquals;

/** Bill details: this month's wallet changes, newest first, with refresh and load more. */
@RunWith(RobolectricTestRunner.class)
public class BillDetailsListActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void billWithRefreshAndLoadMore() {
        StubSupport.loginAs(server, MEMBER);
        BillDetailsListActivity activity = Robolectric.buildActivity(BillDetailsListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // shown() counts the adapter's items, while getChildCount counts laid-out rows. Both waits
        // are needed before row 0 can be read.
        waitUntil(() -> shown(list) == 10);
        waitUntil(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        // Row 0 is expected to be a refund of 25.00 that leaves a balance of 300.00.
        assertEquals("订单退款", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("+￥25.00", ((TextView) row.findViewById(R.id.tv_substance)).getText().toString());
        assertEquals("余额：300.00", ((TextView) row.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.img_zanwei).getVisibility());

        SmartRefreshLayout refresh = activity.findViewById(R.id.pull_to_refresh_layout);
        // Waits for the first load to end before starting load-more, so the two do not overlap.
        waitUntil(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // 12 is the first page of 10 plus the remaining 2 of the member's 12 bill lines. Waiting
        // for None as well makes sure the load-more has ended before the refresh starts.
        waitUntil(() -> shown(list) == 12 && refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        // A refresh replaces the list with the first page again, so the count drops from 12 back
        // to 10.
        waitUntil(() -> shown(list) == 10);
    }

    @Test
    public void aNewMemberHasNoBill() {
        // This phone number has no bills, so the empty view must appear and the adapter must hold
        // no items.
        StubSupport.loginAs(server, "13700000001");
        BillDetailsListActivity activity = Robolectric.buildActivity(BillDetailsListActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.img_zanwei).getVisibility() == View.VISIBLE);
        assertEquals(0, shown(activity.findViewById(R.id.rv_list)));
    }
}
