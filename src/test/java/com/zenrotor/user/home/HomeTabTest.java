/*
 * Exercises MainActivity's home tab under Robolectric against a StubServer that is started before
 * each test and stopped after it. The tests check what the home shows from the server's data and
 * which screens its banners, links, disks, bulletins, quotes, product tabs and service entries
 * open. startHome waits until three separate loads are done before any test clicks. Opened screens
 * are read through next, which pops the activity shadow's queue of started intents, so one read
 * follows each click that starts a screen. Several tests then build the opened activity from that
 * intent to check that it loads its own data.
 */
package com.zenrotor.user.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.bulletin.details.AnnouncementDetailsActivity;
import com.zenrotor.user.bulletin.list.BulletinHomeActivity;
import com.zenrotor.user.cardarea.lowpricezone.LowPriceLowPriceZoneActivity;
import com.zenrotor.user.cardarea.zerozone.ZeroZeroZeroZoneActivity;
import com.zenrotor.user.dialog.ActivtiyListDialog;
import com.zenrotor.user.help.details.HelpDetailsActivity;
import com.zenrotor.user.landingpage.LandingPageActivity;
import com.zenrotor.user.notice.NoticeDetailsActivity;
import com.zenrotor.user.shopping.description.ProductDetailsActivity;
import com.zenrotor.user.util.xbanner.XBanner;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (tab 0 of MainActivity) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, so data added in one test, such as the extra products, is
        // gone in the next.
        server = StubSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity startHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.cate_grid);
        // The three conditions cover separate asynchronous parts: the category grid, the first
        // product tab's list, and the customer-service button gaining its listener. Waiting on all
        // three keeps a test from clicking a part that is not ready.
        waitUntil(() -> grid.getAdapter().getCount() == 5
                && HomeViews.tabListCount(main, 0) > 0
                && main.<LinearLayout>findViewById(R.id.btn_WeChat_customer_service).hasOnClickListeners());
        return main;
    }

    /**
     * Pops the next intent the main activity started, or null when none is queued; each call
     * consumes one.
     */
    private static Intent next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeShowsBannersLinksBulletinsDisksActivitiesAndProductTabs() {
        MainActivity main = startHome();
        assertEquals(0, main.getCurrentTab());
        // Each count is the page count of the XBanner's pager adapter, read through
        // HomeViews.bannerCount.
        assertEquals(4, HomeViews.bannerCount(main.findViewById(R.id.home_xbanner)));
        assertEquals(2, HomeViews.bannerCount(main.findViewById(R.id.card_xbanner_one)));
        assertEquals(1, HomeViews.bannerCount(main.findViewById(R.id.card_xbanner_two)));
        assertEquals(1, HomeViews.bannerCount(main.findViewById(R.id.card_xbanner_three)));
        ViewFlipper marquee = main.findViewById(R.id.viewFlipper);
        assertEquals(4, marquee.getChildCount()); // notices and information
        assertEquals("每日鲜花产地直发", main.<TextView>findViewById(R.id.tv_notice).getText().toString());
        GridView services = main.findViewById(R.id.cate_grid_local);
        assertEquals(4, services.getAdapter().getCount());

        SlidingTabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("七天零售后", tabs.getTitleView(0).getText().toString());
        assertEquals("新品", tabs.getTitleView(1).getText().toString());
        assertEquals("自营优选", tabs.getTitleView(2).getText().toString());
        assertEquals(2, HomeViews.tabListCount(main, 0)); // tag 1: two products

        // The activity list dialog appears by itself on the home; it is read before any click can
        // open another dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ActivtiyListDialog && dialog.isShowing());
        ViewGroup activities = dialog.findViewById(R.id.lly_list);
        assertEquals(2, activities.getChildCount());
        activities.getChildAt(0).performClick();
        Intent shown = next(main);
        assertEquals(NoticeDetailsActivity.class.getName(), shown.getComponent().getClassName());
        // The notice page is built from the started intent, and its title must match the text of
        // the dialog row that opened it.
        TextView title = Robolectric.buildActivity(NoticeDetailsActivity.class, shown).setup().get().findViewById(R.id.tv_title);
        assertEquals(((TextView) activities.getChildAt(0)).getText().toString(), title.getText().toString());
        for (int i = 0; i < 4; i++) { // each opens the help page of its id
            // Rows come from the adapter's getView with no recycled view, so each click runs on a
            // freshly bound row rather than on a laid-out child of the grid.
            services.getAdapter().getView(i, null, services).findViewById(R.id.BtnDetails).performClick();
            Intent page = next(main);
            HelpDetailsActivity help = Robolectric.buildActivity(HelpDetailsActivity.class, page).setup().get();
            // The help page is built from the started intent; the wait ends once its x5webview
            // text begins with the intent's title extra, which shows that the page loaded the help
            // for that entry.
            waitUntil(() -> help.<TextView>findViewById(R.id.x5webview).getText().toString().startsWith(page.getStringExtra("title")));
        }
    }

    @Test
    public void marketQuotesShowAndOpenTheMarketCentre() {
        MainActivity main = startHome();
        androidx.recyclerview.widget.RecyclerView quotes = main.findViewById(R.id.rv_quotation);
        // The quotes arrive asynchronously. The RecyclerView is then measured and laid out by
        // hand, because it creates child rows only on layout, and getChildAt needs them.
        waitUntil(() -> quotes.getAdapter().getItemCount() == 2);
        quotes.measure(0, 0);
        quotes.layout(0, 0, 1000, 1000);
        assertEquals("玫瑰", quotes.getChildAt(0).<TextView>findViewById(R.id.tv_name).getText().toString());
        quotes.getChildAt(0).performClick();
        Intent market = next(main);
        assertEquals(com.zenrotor.user.market.list.MarketcenterListActivity.class.getName(), market.getComponent().getClassName());
        // The category travels as a long extra, read with a 0 default so that a missing extra
        // fails the check.
        assertEquals(101L, market.getLongExtra("categoryId", 0));
        Activity centre = Robolectric.buildActivity(com.zenrotor.user.market.list.MarketcenterListActivity.class, market).setup().get();
        waitUntil(() -> HomeViews.listCount(centre, R.id.rv_list) == 5); // the hall's five roses
    }

    @Test
    public void linksBannersDisksAndBulletinsOpenTheirPages() {
        MainActivity main = startHome();
        GridView grid = main.findViewById(R.id.cate_grid);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.BtnDetails).performClick();
        Intent hall = next(main); // a quick link: the hall on its category
        assertEquals(MainActivity.class.getName(), hall.getComponent().getClassName());
        // type selects the tab MainActivity opens on; the -1 default makes a missing extra fail.
        assertEquals(1, hall.getIntExtra("type", -1));
        assertEquals(103L, hall.getLongExtra("classificationId", 0)); // 百合, the hall's category

        // An XBanner's first child is its ViewPager, and banners are clicked through that pager's
        // page views.
        ViewPager banners = (ViewPager) main.<XBanner>findViewById(R.id.home_xbanner).getChildAt(0);
        banners.getChildAt(0).performClick();
        Intent landing = next(main);
        assertEquals(LandingPageActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(101L, landing.getLongExtra("id", 0));
        banners.getChildAt(1).performClick();
        assertEquals(103L, next(main).getLongExtra("classificationId", 0));
        // A ViewPager keeps only the pages near its current item. Jumping to item 2 without
        // animation makes sure the third banner's page exists among the children before it is
        // clicked.
        banners.setCurrentItem(2, false);
        banners.getChildAt(banners.getChildCount() - 2).performClick(); // the third of four
        assertEquals(ZeroZeroZeroZoneActivity.class.getName(), next(main).getComponent().getClassName());
        ((ViewPager) main.<XBanner>findViewById(R.id.card_xbanner_one).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(LowPriceLowPriceZoneActivity.class.getName(), next(main).getComponent().getClassName());

        // The third card banner's single page opens the bulletin list.
        ViewPager disk = (ViewPager) main.<XBanner>findViewById(R.id.card_xbanner_three).getChildAt(0);
        disk.getChildAt(0).performClick();
        assertEquals(BulletinHomeActivity.class.getName(), next(main).getComponent().getClassName());

        // Each flipper child is one marquee entry: its child 2 opens that bulletin's details, and
        // its child 1 opens the bulletin list with type 0.
        ViewGroup firstBulletin = (ViewGroup) main.<ViewFlipper>findViewById(R.id.viewFlipper).getChildAt(0);
        firstBulletin.getChildAt(2).performClick();
        Intent details = next(main);
        assertEquals(AnnouncementDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("春节期间发货安排", details.getStringExtra("title"));
        firstBulletin.getChildAt(1).performClick();
        Intent bulletins = next(main);
        assertEquals(BulletinHomeActivity.class.getName(), bulletins.getComponent().getClassName());
        assertEquals(0, bulletins.getIntExtra("type", -1));
    }

    @Test
    public void productTabsSwitchPullToRefreshAndLoadToTheLastPage() {
        MainActivity main = startHome();
        // Moving the pager to position 1 creates and loads that tab's fragment, which is found by
        // its pager tag.
        main.<ViewPager>findViewById(R.id.view_pager).setCurrentItem(1, false);
        waitUntil(() -> HomeViews.tabListCount(main, 1) == 3); // tag 2: three products

        for (int i = 0; i < 9; i++) { // twelve products: a page of 10, then 2
            // Nine deep copies of the second stored product get their own ids, 5305 to 5313. Added
            // after the first load, they join the three shown, for twelve, and only a reload sees
            // them.
            JsonObject added = server.data.getAsJsonArray("homeProducts").get(1).getAsJsonObject().deepCopy();
            added.addProperty("id", 5305 + i);
            added.addProperty("name", "粉色康乃馨");
            server.data.getAsJsonArray("homeProducts").add(added);
        }
        SmartRefreshLayout refresh = HomeViews.tabFragment(main, 1).getView().findViewById(R.id.pull_to_refresh_layout);
        // The refresh reloads page one, which holds ten. The wait also needs the layout back in
        // RefreshState.None, so the load that follows starts from an idle layout.
        refresh.autoRefresh();
        waitUntil(() -> HomeViews.tabListCount(main, 1) == 10 && refresh.getState() == RefreshState.None);
        // autoLoadMore answers true when it starts a load; the second page brings the last two
        // products.
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> HomeViews.tabListCount(main, 1) == 12 && refresh.getState() == RefreshState.None);
        assertFalse(refresh.autoLoadMore()); // the last page: no more to load

        // The product click uses the first tab's list, laid out by hand so it has rows. The opened
        // page must show that product's name and shop once its own load arrives.
        RecyclerView list = HomeViews.tabFragment(main, 0).getView().findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick(); // a product opens its page
        ProductDetailsActivity product = Robolectric.buildActivity(ProductDetailsActivity.class, next(main)).setup().get();
        waitUntil(() -> "卡罗拉红玫瑰".equals(product.<TextView>findViewById(R.id.tv_name).getText().toString())
                && "昆明斗南花卉".equals(product.<TextView>findViewById(R.id.tv_shop_name).getText().toString()));
    }

    @Test
    public void customerServiceNeedsWeChat() {
        MainActivity main = startHome();
        // Robolectric's package manager has no WeChat installed, so the click ends in the
        // install-WeChat toast once the main looper runs.
        main.findViewById(R.id.btn_WeChat_customer_service).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请先安装最新版微信", ShadowToast.getTextOfLatestToast());
    }
}
