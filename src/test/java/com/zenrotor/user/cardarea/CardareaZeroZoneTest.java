/*
 * Exercises the zero zone screen under Robolectric against a StubServer that is started and
 * stopped around each test. It covers the category bar and supplier popup, grade toggling, price
 * sort, paging, cart adds for members, guests and sold-out stock, and links to details and search.
 * open() returns as soon as the screen is built. openWithRoses() also waits until the first
 * category's two rows have loaded, while tests that expect an empty list call settle() instead.
 * Tests edit server.data before opening, and cartLine reads back the line a phone's add produced.
 */
package com.zenrotor.user.cardarea;

import android.app.Dialog;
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
import com.zenrotor.user.cardarea.zerozone.ZeroZeroZeroZoneActivity;
import com.zenrotor.user.search.historicrecords.SearchForRecordsActivity;
import com.zenrotor.user.shopping.description.ProductDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.zenrotor.user.StubSupport.waitUntil;
import static com.zenrotor.user.cardarea.CardareaViews.count;
import static com.zenrotor.user.cardarea.CardareaViews.item;
import static com.zenrotor.user.cardarea.CardareaViews.popupItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The zero zone (cardarea/zerozone), through the real screen, presenter and network code against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CardareaZeroZoneTest {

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

    /**
     * This returns without waiting for any request.
     */
    private ZeroZeroZeroZoneActivity open() {
        return Robolectric.buildActivity(ZeroZeroZeroZoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZeroZeroZeroZoneActivity.class)).setup().get();
    }

    private static List<String> names(ZeroZeroZeroZoneActivity a) {
        return CardareaViews.names(a, R.id.tv_shop_name);
    }

    /**
     * Returns null when there is no cart object, no entry for the phone, or no line for the
     * product. Otherwise it returns the first matching line, whose count the caller reads.
     */
    private JsonObject cartLine(String phone, long productId) {
        JsonObject carts = server.data.getAsJsonObject("cart");
        if (carts == null || !carts.has(phone)) {
            return null;
        }
        for (JsonElement e : carts.getAsJsonArray(phone)) {
            if (e.getAsJsonObject().get("productId").getAsLong() == productId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private ZeroZeroZeroZoneActivity openWithRoses() {
        ZeroZeroZeroZoneActivity a = open();
        // Two rows mean the first category has loaded.
        waitUntil(() -> count(a, R.id.rv_list) == 2);
        return a;
    }

    @Test
    public void showsTheCategoryMenuAndSwitchesCategoryFromTheBarAndTheSupplierPopup() {
        ZeroZeroZeroZoneActivity a = openWithRoses();
        // The title comes from the screen, and the category bar holds three tabs.
        assertEquals("0售后专区", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, count(a, R.id.rv_sort));
        assertEquals(Arrays.asList("白荔枝玫瑰 B级", "卡罗拉红玫瑰 A级"), names(a));

        item(a.findViewById(R.id.rv_sort), 1).performClick(); // 康乃馨
        // Switching category replaces the rows rather than appending to them.
        waitUntil(() -> names(a).equals(Arrays.asList("粉色康乃馨 A级")));

        a.findViewById(R.id.rl_open).performClick();
        // The supplier popup's third row selects the same category as the third tab.
        popupItem(R.id.rv_supplier_list, 2).performClick(); // 其他花材
        waitUntil(() -> names(a).equals(Arrays.asList("香水百合 A级")));
    }

    @Test
    public void refreshShowsChangesAndLoadMoreAppendsTheNextPage() {
        JsonArray cartProducts = server.data.getAsJsonArray("cartProducts");
        JsonArray zone = server.data.getAsJsonArray("cardareaProducts");
        // Each product is built from scratch, with a price of 10 plus i (10 to 31) and a stock of
        // 10. Its zone entry is cloned from the first zone row, which puts it in the first
        // category.
        for (int i = 0; i < 22; i++) { // 24 roses in the zero zone: a page of 20, then 4
            JsonObject p = new JsonObject();
            p.addProperty("id", 6000 + i);
            p.addProperty("name", "玫瑰" + i);
            p.addProperty("cover", "");
            p.addProperty("price", 10 + i);
            p.addProperty("stock", 10);
            p.addProperty("shopId", 201);
            p.addProperty("shopName", "昆明斗南花卉");
            cartProducts.add(p);
            // The clone gets the product's id, so each zone row refers to its own product.
            JsonObject z = zone.get(0).getAsJsonObject().deepCopy();
            z.addProperty("id", 6000 + i);
            z.addProperty("createTime", "2026-11-01 08:00:00");
            zone.add(z);
        }
        ZeroZeroZeroZoneActivity a = open();
        // The first page holds 20 of the 24.
        waitUntil(() -> count(a, R.id.rv_list) == 20);
        SmartRefreshLayout refresh = a.findViewById(R.id.pull_to_refresh_layout);

        refresh.autoLoadMore();
        // Load more appends the remaining 4.
        waitUntil(() -> count(a, R.id.rv_list) == 24);

        // The test waits for the layout to be idle so the refresh does not collide with the
        // finishing load more.
        waitUntil(() -> refresh.getState() == RefreshState.None);
        cartProducts.get(1).getAsJsonObject().addProperty("name", "改名白玫瑰");
        refresh.autoRefresh();
        // contains is used because the test does not fix where the renamed row sorts after the
        // refresh.
        waitUntil(() -> count(a, R.id.rv_list) == 20 && names(a).contains("改名白玫瑰"));
    }

    @Test
    public void gradeSelectionFiltersTheListAndUnselectingShowsAllAgain() {
        ZeroZeroZeroZoneActivity a = openWithRoses();
        a.findViewById(R.id.btn_grade).performClick();
        popupItem(R.id.rv_grade_list, 1).performClick(); // B
        waitUntil(() -> names(a).equals(Arrays.asList("白荔枝玫瑰 B级")));
        // tv_grade shows the chosen grade.
        assertEquals("B级", ((TextView) a.findViewById(R.id.tv_grade)).getText().toString());

        a.findViewById(R.id.btn_grade).performClick();
        popupItem(R.id.rv_grade_list, 0).performClick(); // A instead of B
        // Choosing A while B is selected swaps the filter.
        waitUntil(() -> names(a).equals(Arrays.asList("卡罗拉红玫瑰 A级")));

        a.findViewById(R.id.btn_grade).performClick();
        // Choosing the selected grade again clears it. The list returns to both rows, and tv_grade
        // returns to its default label, checked below.
        popupItem(R.id.rv_grade_list, 0).performClick(); // A again: unselected
        waitUntil(() -> count(a, R.id.rv_list) == 2);
        assertEquals("等级", ((TextView) a.findViewById(R.id.tv_grade)).getText().toString());
    }

    @Test
    public void videoSortAndGradeBeforeAnyCategoryLeaveTheEmptyListAlone() {
        // With no categories, the video, sort and grade clicks have nothing to load and the list
        // must stay empty.
        server.data.add("cardareaCategories", new JsonArray());
        ZeroZeroZeroZoneActivity a = open();
        StubSupport.settle();
        a.findViewById(R.id.btn_video).performClick();
        a.findViewById(R.id.btn_sort).performClick();
        popupItem(R.id.rv_sort_list, 1).performClick();
        a.findViewById(R.id.btn_grade).performClick();
        popupItem(R.id.rv_grade_list, 0).performClick();
        assertEquals(0, count(a, R.id.rv_list));
    }

    @Test
    public void sortsByPrice() {
        ZeroZeroZeroZoneActivity a = openWithRoses();
        a.findViewById(R.id.btn_sort).performClick();
        popupItem(R.id.rv_sort_list, 2).performClick(); // 价格从高到低
        // Descending price puts the A-grade rose first.
        waitUntil(() -> names(a).equals(Arrays.asList("卡罗拉红玫瑰 A级", "白荔枝玫瑰 B级")));
        a.findViewById(R.id.btn_sort).performClick();
        popupItem(R.id.rv_sort_list, 1).performClick(); // 价格从低到高
        waitUntil(() -> names(a).equals(Arrays.asList("白荔枝玫瑰 B级", "卡罗拉红玫瑰 A级")));
    }

    @Test
    public void addToCartKeepsTheLineAndTheListShowsItsCount() {
        StubSupport.loginAs(server, "13800000001");
        ZeroZeroZeroZoneActivity a = openWithRoses();
        // Row 1 is product 3001.
        item(a.findViewById(R.id.rv_list), 1).findViewById(R.id.btn_iv_add).performClick(); // 卡罗拉红玫瑰
        waitUntil(() -> cartLine("13800000001", 3001) != null);
        // A first add stores a count of 1.
        assertEquals(1, cartLine("13800000001", 3001).get("count").getAsInt());
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // A second screen over the same server reads the cart back, so the added row shows the
        // quantity picker and hides the add button.
        ZeroZeroZeroZoneActivity again = openWithRoses();
        View row = item(again.findViewById(R.id.rv_list), 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.quantityPicker).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btn_iv_add).getVisibility());
    }

    @Test
    public void aGuestIsAskedToLogInAndNothingIsAdded() {
        // String.valueOf turns a missing cart into the text null. Any change, including the cart
        // being created, then breaks the equality below.
        String before = String.valueOf(server.data.get("cart"));
        ZeroZeroZeroZoneActivity a = openWithRoses();
        item(a.findViewById(R.id.rv_list), 0).findViewById(R.id.btn_iv_add).performClick();
        // A guest's add raises a dialog, checked here as showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // settle() gives any request the click might send time to finish before the cart is
        // compared.
        StubSupport.settle();
        assertEquals(before, String.valueOf(server.data.get("cart")));
    }

    @Test
    public void aSoldOutProductIsNotAdded() {
        StubSupport.loginAs(server, "13800000002");
        server.data.getAsJsonArray("cartProducts").get(0).getAsJsonObject().addProperty("stock", 0); // 3001
        // Stock is set before opening, so the row loads already marked sold out.
        ZeroZeroZeroZoneActivity a = openWithRoses();
        View row = item(a.findViewById(R.id.rv_list), 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_sold_out).getVisibility());
        row.findViewById(R.id.btn_iv_add).performClick();
        // The add is still clickable and answers with a toast.
        waitUntil(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        StubSupport.settle();
        // No line is stored for 3001.
        assertEquals(null, cartLine("13800000002", 3001));
    }

    @Test
    public void opensAProductAndTheSearch() {
        ZeroZeroZeroZoneActivity a = openWithRoses();
        item(a.findViewById(R.id.rv_list), 1).findViewById(R.id.iv_head).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(3001L, details.getLongExtra("id", 0));
        // The shopId extra is passed along with the product id.
        assertEquals(201L, details.getLongExtra("shopId", 0));

        a.findViewById(R.id.btn_search).performClick();
        assertEquals(SearchForRecordsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyImage() {
        // A fourth category with id 9 and no products in the zone.
        JsonObject empty = new JsonObject();
        empty.addProperty("id", 9);
        empty.addProperty("name", "空分类");
        server.data.getAsJsonArray("cardareaCategories").add(empty);
        ZeroZeroZeroZoneActivity a = openWithRoses();
        // The empty-state image is hidden while the first category has rows.
        assertEquals(View.GONE, a.findViewById(R.id.img_zanwei).getVisibility());
        // Position 3 is the added category.
        item(a.findViewById(R.id.rv_sort), 3).performClick();
        waitUntil(() -> a.findViewById(R.id.img_zanwei).getVisibility() == View.VISIBLE);
        // The empty category also raises a toast.
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
