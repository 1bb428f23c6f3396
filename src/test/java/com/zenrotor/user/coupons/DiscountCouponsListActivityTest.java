/*
 * Drives the coupon list screen under Robolectric against a StubServer, checking tab labels with
 * counts, page sizes, load more and refresh, tab switching, the use button, and the empty and
 * logged-out states. The helpers chain together. open builds the activity with a "type" extra.
 * page finds the CouponFragment whose "position" argument matches a status and whose view exists.
 * list takes that page's rv_list, and shown reads its adapter count, or -1 when the list or
 * adapter is missing. Tests call loginAs before open when they need a member, so the screen's
 * first load sees that member.
 */
package com.zenrotor.user.coupons;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.discountcoupons.list.CouponFragment;
import com.zenrotor.user.discountcoupons.list.DiscountCouponsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons by state, through the real screen, presenter and network code against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DiscountCouponsListActivityTest {

    /** The stand-in server's demo member: 13 unused, 2 used, 2 expired coupons. */
    static final String MEMBER = "13900000000";

    /**
     * Started in setUp and stopped in tearDown around every test, so a route replaced in one test
     * is set on that test's server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() runs the screen through create, start and resume, so its loading has begun when this
     * returns and callers wait on the result. Every test here passes 0.
     */
    static DiscountCouponsListActivity open(int type) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DiscountCouponsListActivity.class);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(DiscountCouponsListActivity.class, intent).setup().get();
    }

    /** The shown page of the given tab (1 unused, 2 used, 3 expired). */
    static View page(DiscountCouponsListActivity activity, int status) {
        // Several CouponFragment instances can exist at once, one per tab. The "position" argument
        // picks the tab, and the view check skips pages not yet created, so a null result means
        // the page is not shown yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CouponFragment && f.requireArguments().getInt("position") == status && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    static RecyclerView list(DiscountCouponsListActivity activity, int status) {
        View page = page(activity, status);
        // Null is passed on rather than thrown, so a waitUntil condition can keep retrying until
        // the page exists.
        return page == null ? null : page.findViewById(R.id.rv_list);
    }

    static int shown(DiscountCouponsListActivity activity, int status) {
        RecyclerView list = list(activity, status);
        // -1 keeps "no list or adapter yet" apart from an adapter holding 0 rows;
        // withoutLoginNothingIsShown accepts either through <= 0.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String tab(DiscountCouponsListActivity activity, int id) {
        // Tab labels gain the count in parentheses once the summary loads, for example 13 unused
        // for MEMBER; without a summary the plain label stays.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myCouponsByStateWithSummaryRefreshAndLoadMore() {
        StubSupport.loginAs(server, MEMBER);
        DiscountCouponsListActivity activity = open(0);

        // Only the first label is waited on; the other two are asserted at once, so they are
        // expected to be set together with it.
        waitUntil(() -> tab(activity, R.id.tv_menu_one).equals("未使用(13)"));
        assertEquals("已使用(2)", tab(activity, R.id.tv_menu_two));
        assertEquals("已失效(2)", tab(activity, R.id.tv_menu_three));

        // first page of the unused ones, newest first; then the rest on load more
        waitUntil(() -> shown(activity, 1) == 10);
        // With 13 unused coupons the first page holds 10 and load more adds the remaining 3 (10 +
        // 3 = 13). Refresh then drops back to the first page of 10. The waits for
        // RefreshState.None keep autoLoadMore and autoRefresh from starting while the layout is
        // still busy.
        SmartRefreshLayout refresh = page(activity, 1).findViewById(R.id.pull_to_refresh_layout);
        waitUntil(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        waitUntil(() -> shown(activity, 1) == 13 && refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        waitUntil(() -> shown(activity, 1) == 10);

        // the used tab
        activity.findViewById(R.id.ll_menu_two).performClick();
        waitUntil(() -> shown(activity, 2) == 2);
        RecyclerView used = list(activity, 2);
        // The adapter can report 2 before rows are laid out, so child views are awaited separately
        // before the first row is read.
        waitUntil(() -> used.getChildCount() == 2);
        TextView state = used.getChildAt(0).findViewById(R.id.tv_coupon_state);
        assertEquals("已使用", state.getText().toString());
        // A used coupon shows its state text and hides the use button.
        assertEquals(View.GONE, used.getChildAt(0).findViewById(R.id.tv_coupon_use).getVisibility());

        // the expired tab: also the unused coupon whose end has passed
        activity.findViewById(R.id.ll_menu_three).performClick();
        waitUntil(() -> shown(activity, 3) == 2);
    }

    @Test
    public void aRefreshFindingNoneLeavesNoneShown() {
        StubSupport.loginAs(server, MEMBER);
        DiscountCouponsListActivity activity = open(0);
        waitUntil(() -> shown(activity, 1) == 10);
        // The route is swapped only after the first page has loaded, so only the refresh gets the
        // empty rows array. The empty picture img_zanwei appearing, together with a count of 0,
        // shows that the earlier 10 rows were cleared rather than kept.
        server.route("GET", "/client/platform/mine/coupon/page", c -> StubServer.rows(new JsonArray()));
        SmartRefreshLayout refresh = page(activity, 1).findViewById(R.id.pull_to_refresh_layout);
        waitUntil(() -> refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        waitUntil(() -> page(activity, 1).findViewById(R.id.img_zanwei).getVisibility() == View.VISIBLE);
        assertEquals(0, shown(activity, 1));
    }

    @Test
    public void usingACouponOpensTheHall() {
        StubSupport.loginAs(server, MEMBER);
        DiscountCouponsListActivity activity = open(0);
        // This waits for laid-out child rows, not just an adapter count, because the row's text
        // views are read next.
        waitUntil(() -> list(activity, 1) != null && list(activity, 1).getChildCount() > 0);
        View row = list(activity, 1).getChildAt(0);
        // The first row is coupon 13, the last of the 13 unused ones, in line with newest first.
        assertEquals("鲜花满减券13", ((TextView) row.findViewById(R.id.tv_coupon_name)).getText().toString());
        assertEquals("满180可用", ((TextView) row.findViewById(R.id.tv_coupon_condition)).getText().toString());
        assertEquals("2026-01-01至2099-12-31", ((TextView) row.findViewById(R.id.tv_coupon_date)).getText().toString());

        row.findViewById(R.id.tv_coupon_use).performClick();
        // getNextStartedActivity takes the intent recorded by the use click; the use button opens
        // MainActivity with type 1.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", -1));
    }

    @Test
    public void withoutLoginNothingIsShown() {
        DiscountCouponsListActivity activity = open(0);
        // Without loginAs there is no login, so the screen shows the expired-login toast and the
        // empty picture, and the tab keeps its label without a count.
        waitUntil(() -> "登录状态已过期".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> page(activity, 1) != null
                && page(activity, 1).findViewById(R.id.img_zanwei).getVisibility() == View.VISIBLE);
        assertEquals("未使用", tab(activity, R.id.tv_menu_one));
        assertTrue(shown(activity, 1) <= 0);
    }

    @Test
    public void aNewMemberHasNoCoupons() {
        // This phone is a member for whom the server holds no coupons, so the first load ends in
        // the no-data toast and the empty picture, with no count on the tab.
        StubSupport.loginAs(server, "13700000000");
        DiscountCouponsListActivity activity = open(0);
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, page(activity, 1).findViewById(R.id.img_zanwei).getVisibility());
        assertEquals("未使用", tab(activity, R.id.tv_menu_one));
    }
}
