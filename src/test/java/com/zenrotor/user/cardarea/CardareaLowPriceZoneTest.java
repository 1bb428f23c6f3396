/*
 * Exercises the low price zone screen under Robolectric against a per-test StubServer. It covers
 * category tabs, the supplier popup, grade and reset choices, paging with refresh and load more,
 * cart adds, and links to details and search. open() builds the screen from an explicit intent and
 * waits until the first category's two rows arrive. Some tests edit server.data before building
 * the screen, so its first request already sees the change. cartCount reads back what the server
 * stored for a phone after an add.
 */
package com.zenrotor.user.cardarea;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.cardarea.lowpricezone.LowPriceLowPriceZoneActivity;
import com.zenrotor.user.search.historicrecords.SearchForRecordsActivity;
import com.zenrotor.user.shopping.description.ProductDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.zenrotor.user.StubSupport.waitUntil;
import static com.zenrotor.user.cardarea.CardareaViews.count;
import static com.zenrotor.user.cardarea.CardareaViews.item;
import static com.zenrotor.user.cardarea.CardareaViews.popup;
import static com.zenrotor.user.cardarea.CardareaViews.popupItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The low price zone (cardarea/lowpricezone, area tag 5), through the real screen, presenter and network code against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CardareaLowPriceZoneTest {

    /**
     * A fresh server per test keeps each test's data edits isolated.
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

    private static List<String> names(LowPriceLowPriceZoneActivity a) {
        // Product titles on this screen come from tv_shop_name.
        return CardareaViews.names(a, R.id.tv_shop_name);
    }

    /** Opened as its page link opens it; the first category (玫瑰) holds 紫色勿忘我 (E) and 白色郁金香 (O). */
    private LowPriceLowPriceZoneActivity open() {
        LowPriceLowPriceZoneActivity a = Robolectric.buildActivity(LowPriceLowPriceZoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LowPriceLowPriceZoneActivity.class)).setup().get();
        // Two rows mean the first category has loaded.
        waitUntil(() -> count(a, R.id.rv_list) == 2);
        return a;
    }

    @Test
    public void showsTheAreaItsCategoriesAndOnlyItsProducts() {
        LowPriceLowPriceZoneActivity a = open();
        assertEquals("低价专区", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // Only the start of the description is checked.
        assertTrue(((TextView) a.findViewById(R.id.tv_desc)).getText().toString().startsWith("本专区鲜花为E、O级"));
        // The category bar holds three tabs.
        assertEquals(3, count(a, R.id.rv_sort));
        assertEquals(Arrays.asList("紫色勿忘我 A级", "白色郁金香 A级"), names(a));

        item(a.findViewById(R.id.rv_sort), 1).performClick(); // 康乃馨: only the zone's 红色非洲菊, not the zero zone's 粉色康乃馨
        waitUntil(() -> names(a).equals(Arrays.asList("红色非洲菊 B级")));

        // rl_open opens the supplier popup, whose rows switch category just as the bar does.
        a.findViewById(R.id.rl_open).performClick();
        popupItem(R.id.rv_supplier_list, 2).performClick(); // 其他花材
        waitUntil(() -> names(a).equals(Arrays.asList("白色满天星 A级", "黄色向日葵 B级")));
        // btn_more opens a popup whose btn_one resets the selection.
        a.findViewById(R.id.btn_more).performClick();
        popup(R.id.btn_one).performClick(); // 重置: the whole category again
        StubSupport.settle();
        // After the reset's request settles, the empty-state image stays hidden, so the category's
        // rows came back.
        assertEquals(View.GONE, a.findViewById(R.id.img_zanwei).getVisibility());
    }

    @Test
    public void refreshShowsChangesAndLoadMoreAppendsTheNextPage() {
        // Each extra product goes into two arrays under the same id: cartProducts holds its name
        // and details, and cardareaProducts holds its zone entry.
        JsonArray cartProducts = server.data.getAsJsonArray("cartProducts");
        JsonArray zone = server.data.getAsJsonArray("cardareaProducts");
        JsonObject model = zone.get(zone.size() - 1).getAsJsonObject(); // 3011, low price zone, 玫瑰
        for (int i = 0; i < 20; i++) { // 22 in all: a page of 20, then 2
            JsonObject p = cartProducts.get(0).getAsJsonObject().deepCopy();
            p.addProperty("id", 7000 + i);
            p.addProperty("name", "低价玫瑰" + i);
            cartProducts.add(p);
            // The zone entry is cloned from the last zone row, so it keeps that row's zone and
            // category and gets a new id.
            JsonObject z = model.deepCopy();
            z.addProperty("id", 7000 + i);
            z.addProperty("createTime", "2026-11-01 08:00:00");
            zone.add(z);
        }
        // This screen is built with no intent at all, unlike open().
        LowPriceLowPriceZoneActivity a = Robolectric.buildActivity(LowPriceLowPriceZoneActivity.class).setup().get();
        // The first page stops at 20 rows.
        waitUntil(() -> count(a, R.id.rv_list) == 20);
        SmartRefreshLayout refresh = a.findViewById(R.id.pull_to_refresh_layout);

        refresh.autoLoadMore();
        // Load more appends the remaining 2, giving 22.
        waitUntil(() -> count(a, R.id.rv_list) == 22);

        // The test waits for the layout to be idle again, so the refresh does not start while load
        // more is still finishing.
        waitUntil(() -> refresh.getState() == RefreshState.None);
        // The product is renamed only on the server after loading, so only a fresh request can
        // show the new name.
        cartProducts.get(6).getAsJsonObject().addProperty("name", "改名勿忘我"); // 3007
        refresh.autoRefresh();
        // Refresh reloads from the first page: the count falls back to 20 and the renamed product
        // is listed first.
        waitUntil(() -> count(a, R.id.rv_list) == 20 && names(a).get(0).equals("改名勿忘我"));
    }

    @Test
    public void videoSortAndGradeBeforeAnyCategoryLeaveTheEmptyListAlone() {
        // An empty cardareaCategories array leaves the screen with no category. The video, sort
        // and grade clicks that follow must not fill the list.
        server.data.add("cardareaCategories", new JsonArray());
        LowPriceLowPriceZoneActivity a = Robolectric.buildActivity(LowPriceLowPriceZoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LowPriceLowPriceZoneActivity.class)).setup().get();
        StubSupport.settle();
        a.findViewById(R.id.btn_video).performClick();
        a.findViewById(R.id.btn_sort).performClick();
        popupItem(R.id.rv_sort_list, 1).performClick();
        a.findViewById(R.id.btn_grade).performClick();
        popupItem(R.id.rv_grade_list, 0).performClick();
        assertEquals(0, count(a, R.id.rv_list));
    }

    @Test
    public void theGradeSelectionShowsOnlyThatGrade() {
        LowPriceLowPriceZoneActivity a = open();
        a.findViewById(R.id.btn_grade).performClick();
        popupItem(R.id.rv_grade_list, 4).performClick(); // E
        waitUntil(() -> names(a).equals(Arrays.asList("紫色勿忘我 A级")));
        // tv_grade shows the chosen grade's label.
        assertEquals("E级", ((TextView) a.findViewById(R.id.tv_grade)).getText().toString());
        a.findViewById(R.id.btn_grade).performClick();
        // Picking A replaces E rather than adding to it. No rose in this category has grade A, so
        // the list empties and the empty-state image shows.
        popupItem(R.id.rv_grade_list, 0).performClick(); // A instead of E: none of its roses
        waitUntil(() -> a.findViewById(R.id.img_zanwei).getVisibility() == View.VISIBLE);
        assertEquals(0, count(a, R.id.rv_list));
    }

    @Test
    public void addToCartKeepsTheLine() {
        // The add only goes through for a logged-in user.
        StubSupport.loginAs(server, "13800000005");
        LowPriceLowPriceZoneActivity a = open();
        item(a.findViewById(R.id.rv_list), 0).findViewById(R.id.btn_iv_add).performClick(); // 紫色勿忘我
        // The cart line for product 3007, the first row, is polled on the server until its count
        // reaches 1.
        waitUntil(() -> cartCount("13800000005", 3007) == 1);
        // Some toast follows the add; its text is not checked.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void opensAProduct() {
        LowPriceLowPriceZoneActivity a = open();
        item(a.findViewById(R.id.rv_list), 1).findViewById(R.id.iv_head).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The second row is product 3011.
        assertEquals(3011L, details.getLongExtra("id", 0));
    }

    @Test
    public void opensTheSearch() {
        LowPriceLowPriceZoneActivity a = open();
        a.findViewById(R.id.btn_search).performClick();
        assertEquals(SearchForRecordsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aServerErrorShowsItsMessageAndTheEmptyImage() {
        LowPriceLowPriceZoneActivity a = open();
        // The route is replaced after the screen has loaded, so only the refresh that follows
        // meets the 500.
        server.route("GET", "/client/huaeb/product/page", c -> StubServer.fail(500, "服务器繁忙"));
        ((SmartRefreshLayout) a.findViewById(R.id.pull_to_refresh_layout)).autoRefresh();
        waitUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the list shows the empty-state image as well as the server's message.
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_zanwei).getVisibility());
    }

    /**
     * Returns 0 when there is no cart object, no entry for the phone, or no line for the product.
     * Otherwise it returns the count of the first line that matches.
     */
    private int cartCount(String phone, long productId) {
        JsonObject carts = server.data.getAsJsonObject("cart");
        if (carts == null || !carts.has(phone)) {
            return 0;
        }
        for (JsonElement e : carts.getAsJsonArray(phone)) {
            if (e.getAsJsonObject().get("productId").getAsLong() == productId) {
                return e.getAsJsonObject().get("count").getAsInt();
            }
        }
        return 0;
    }
}
