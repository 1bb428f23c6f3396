/*
 * Tests BulletinHomeActivity's two tabs, AnnouncementDetailsActivity, LandingPageActivity and
 * NoticeDetailsActivity against StubServer data. view finds the first fragment of a given class
 * whose view exists and looks up a child in it. list and count build on it, and count gives 0
 * while the list or adapter is missing. The announcement details screen is built from the Intent
 * the list actually fired, and the other two from Intents made here, so the checks cover what each
 * screen renders from its extras and replies.
 */
package com.zenrotor.user.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.bulletin.details.AnnouncementDetailsActivity;
import com.zenrotor.user.bulletin.list.BulletinHomeActivity;
import com.zenrotor.user.bulletin.list.InformationListFragment;
import com.zenrotor.user.bulletin.list.NoticeListFragment;
import com.zenrotor.user.landingpage.LandingPageActivity;
import com.zenrotor.user.notice.NoticeDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bulletins in tabs, a bulletin's details, notice details and landing pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeBulletinsTest {

    /**
     * A fresh server per test, since the bulletin test appends notices to server.data.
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
     * The generic return is an unchecked cast from findViewById, so the caller's expected type
     * must match the view's class. It returns null when no fragment of that class has a view yet.
     */
    private static <T extends View> T view(FragmentActivity activity, Class<? extends Fragment> type, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> type) {
        return view(activity, type, R.id.rv_list);
    }

    private static int count(FragmentActivity activity, Class<? extends Fragment> type) {
        RecyclerView rv = list(activity, type);
        // Gives 0 both before the fragment or list exists and while no adapter is set.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void bulletinTabsListNoticesAndInformationAndOpenDetails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BulletinHomeActivity.class).putExtra("type", 0);
        BulletinHomeActivity home = Robolectric.buildActivity(BulletinHomeActivity.class, intent).setup().get();
        // The notices tab opens first and lists two notices; the second menu brings up the
        // information tab, also with two.
        waitUntil(() -> count(home, NoticeListFragment.class) == 2);

        home.findViewById(R.id.ll_menu_two).performClick();
        waitUntil(() -> count(home, InformationListFragment.class) == 2);

        RecyclerView notices = list(home, NoticeListFragment.class);
        // measure(0, 0) passes UNSPECIFIED specs, and layout then gives a 480 by 800 area so the
        // first row has a view to click.
        notices.measure(0, 0);
        notices.layout(0, 0, 480, 800);
        View first = notices.getLayoutManager().findViewByPosition(0);
        first.performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(AnnouncementDetailsActivity.class.getName(), details.getComponent().getClassName());

        // Built from the Intent the list fired, so the page sees exactly the extras the click
        // supplied.
        AnnouncementDetailsActivity page = Robolectric.buildActivity(AnnouncementDetailsActivity.class, details).setup().get();
        assertEquals("春节期间发货安排", page.<TextView>findViewById(R.id.tv_title).getText().toString());
        assertTrue(page.<TextView>findViewById(R.id.tv_content).getText().toString().contains("正常发货"));

        // Ten copies of the first notice, ids 200 to 209, bring the total to 12, which the list
        // shows as a page of 10 and then 2 more.
        JsonArray all = server.data.getAsJsonArray("homeNotices"); // ten more notices: a second page
        for (int i = 0; i < 10; i++) {
            JsonObject more = all.get(0).getAsJsonObject().deepCopy();
            more.addProperty("id", 200 + i);
            all.add(more);
        }
        SmartRefreshLayout refresh = view(home, NoticeListFragment.class, R.id.pull_to_refresh_layout);
        // Refresh fetches again to pick up the new notices; the wait also requires idle so the
        // load more below can start.
        refresh.autoRefresh();
        waitUntil(() -> count(home, NoticeListFragment.class) == 10 && refresh.getState() == RefreshState.None);
        // autoLoadMore returns true only when it actually starts, which it does from the idle
        // state.
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> count(home, NoticeListFragment.class) == 12);
        // With rows shown, the empty picture stays hidden.
        assertEquals(View.GONE, view(home, NoticeListFragment.class, R.id.img_zanwei).getVisibility());
    }

    @Test
    public void landingPageShowsItsPageAndAnUnknownOneShowsNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandingPageActivity.class).putExtra("id", 101L);
        LandingPageActivity page = Robolectric.buildActivity(LandingPageActivity.class, intent).setup().get();
        TextView title = page.findViewById(R.id.tv_title);
        // The title is filled from a reply, so the test waits for it.
        waitUntil(() -> "春季花展".equals(title.getText().toString()));
        assertTrue(page.<TextView>findViewById(R.id.x5webview).getText().toString().contains("全场包邮"));

        // An id with no landing page shows the empty picture and leaves the title blank.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), LandingPageActivity.class).putExtra("id", 999L);
        LandingPageActivity none = Robolectric.buildActivity(LandingPageActivity.class, unknown).setup().get();
        waitUntil(() -> none.findViewById(R.id.img_zanwei).getVisibility() == View.VISIBLE);
        assertEquals("", none.<TextView>findViewById(R.id.tv_title).getText().toString());
    }

    @Test
    public void noticeDetailsShowAnActivity() {
        // The item is deserialized with Gson from the first entry of the server's activity data
        // and passed whole as the "item" extra.
        ActivityListResult.RowsBean item = new Gson().fromJson(
                server.data.getAsJsonArray("homeActivities").get(0), ActivityListResult.RowsBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailsActivity.class).putExtra("item", item);
        NoticeDetailsActivity page = Robolectric.buildActivity(NoticeDetailsActivity.class, intent).setup().get();
        // The asserts follow setup directly with no wait, so the title and HTML text come from the
        // extra itself, not a network reply.
        assertEquals("新人首单立减10元", page.<TextView>findViewById(R.id.tv_title).getText().toString());
        assertTrue(page.<TextView>findViewById(R.id.html_text).getText().toString().contains("立减10元"));
    }
}
