/*
 * Tests MainActivity's hall tab against a StubServer, opening it with an Intent whose "type" is 1
 * plus a "classificationId". Some tests change server.data, the JSON the server answers from,
 * adding products or categories or blanking fields, before or during a run. They then poll with
 * waitUntil until the list reflects the reply. laidOut forces a measure and layout large enough
 * that every row has a view holder, and item, names and text read rows through it. count reads
 * only the adapter size, so it can be polled before anything is laid out.
 */
package com.zenrotor.user.hall;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.hall.details.NewHallDetailsActivity;
import com.zenrotor.user.search.historicrecords.SearchForRecordsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hall tab (MainActivity tab 1), through the real fragment, presenters and network code against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HallFragmentTest {

    /**
     * A fresh server per test, so edits to server.data don't leak between tests.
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

    /** MainActivity opened on the hall tab for this category, as MainActivity.start(context, 1, id) does. */
    private MainActivity open(long classificationId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("classificationId", classificationId);
        // setup() runs create, start and resume, so the hall's first requests are already under
        // way.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static RecyclerView laidOut(MainActivity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // An exact 1000 by 20000 pixel size is tall enough to bind every row in these tests, up to
        // 25. findViewHolderForAdapterPosition returns null for a row that isn't laid out, and
        // item and names would then throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        return rv;
    }

    private static View item(MainActivity a, int id, int position) {
        // Throws a NullPointerException if the position has no bound holder after layout, for
        // example when it is past the adapter's end.
        return laidOut(a, id).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The product names the list shows, in order. */
    private static List<String> names(MainActivity a) {
        RecyclerView rv = laidOut(a, R.id.rv_list);
        List<String> out = new ArrayList<>();
        // Reads every adapter position in order, relying on laidOut having bound them all.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(text(rv.findViewHolderForAdapterPosition(i).itemView, R.id.tv_name));
        }
        return out;
    }

    private static int count(MainActivity a, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(id)).getAdapter();
        // Returns 0 while no adapter is set, so a wait for a positive count can't pass early.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Appends n products to the hall data under parentId 101, the category most tests open. For n
     * = 20, ids run 5000 to 5019, stock 10 to 29, sales 0 to 19, min price 30 to 49 and max price
     * 40 to 59.
     */
    private void addRoses(int n) {
        JsonArray products = server.data.getAsJsonArray("hallProducts");
        for (int i = 0; i < n; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", 5000 + i);
            p.addProperty("parentId", 101);
            p.addProperty("name", "玫瑰" + i);
            p.addProperty("stock", 10 + i);
            p.addProperty("salesCount", i);
            p.addProperty("minPrice", 30 + i);
            p.addProperty("maxPrice", 40 + i);
            products.add(p);
        }
    }

    @Test
    public void opensOnTheGivenCategoryAndSwitchesCategory() {
        MainActivity a = open(102);
        // Category 102 holds two products, while the side menu lists five categories.
        waitUntil(() -> count(a, R.id.rv_list) == 2);
        assertEquals(5, count(a, R.id.rv_menu));
        assertTrue(names(a).contains("红色康乃馨"));
        View first = item(a, R.id.rv_list, 0);
        assertEquals("康乃馨", text(first, R.id.tv_norm_one));
        // The selected category's menu row shows its line; opened on 102, that is the row at index
        // 1.
        assertEquals(View.VISIBLE, item(a, R.id.rv_menu, 1).findViewById(R.id.view_line).getVisibility());

        // Switching to the first menu entry reloads the list with its five products, and the line
        // moves off row 1.
        item(a, R.id.rv_menu, 0).performClick(); // 玫瑰
        waitUntil(() -> count(a, R.id.rv_list) == 5);
        assertEquals("卡罗拉红玫瑰", names(a).get(0));
        // The price text is shown with two decimals.
        assertEquals("38.50", text(item(a, R.id.rv_list, 0), R.id.tv_mine_price));
        assertEquals(View.GONE, item(a, R.id.rv_menu, 1).findViewById(R.id.view_line).getVisibility());
    }

    @Test
    public void unknownCategoryFallsBackToTheFirst() {
        // 999 matches no category, so the hall shows the first category: five products.
        MainActivity a = open(999);
        waitUntil(() -> count(a, R.id.rv_list) == 5);
        assertEquals("玫瑰", text(item(a, R.id.rv_list, 0), R.id.tv_norm_one));
    }

    @Test
    public void refreshShowsNewProductsAndLoadMoreAppendsTheNextPage() {
        // With these 20 added, the category has 25 products, so the first page shows 20 and load
        // more adds 5.
        addRoses(20); // 25 roses: a page of 20, then 5
        MainActivity a = open(101);
        waitUntil(() -> count(a, R.id.rv_list) == 20);
        SmartRefreshLayout refresh = a.findViewById(R.id.pull_to_refresh_layout);

        refresh.autoLoadMore();
        waitUntil(() -> count(a, R.id.rv_list) == 25);
        // another sort starts from the first page, and loads more again
        waitUntil(() -> refresh.getState() == RefreshState.None);
        a.findViewById(R.id.btn_price_stock).performClick();
        // A new sort starts again from the first page of 20, even after more had been loaded.
        waitUntil(() -> count(a, R.id.rv_list) == 20);
        refresh.autoLoadMore();
        waitUntil(() -> count(a, R.id.rv_list) == 25);

        waitUntil(() -> refresh.getState() == RefreshState.None);
        // Renaming the first product on the server shows that refresh fetches again rather than
        // reusing loaded rows.
        server.data.getAsJsonArray("hallProducts").get(0).getAsJsonObject().addProperty("name", "改名红玫瑰");
        refresh.autoRefresh();
        // Refresh drops back to a single page of 20, which must include the renamed product.
        waitUntil(() -> count(a, R.id.rv_list) == 20 && names(a).contains("改名红玫瑰"));
    }

    @Test
    public void sortsByPriceSalesAndStockAndResets() {
        MainActivity a = open(101);
        waitUntil(() -> count(a, R.id.rv_list) == 5);

        // Tapping the price button once sorts from low to high, and tapping it again reverses the
        // order, so each wait checks a different first name.
        a.findViewById(R.id.btn_price_stock).performClick(); // 价格 从低到高
        waitUntil(() -> count(a, R.id.rv_list) == 5 && names(a).get(0).equals("雪山白玫瑰"));
        a.findViewById(R.id.btn_price_stock).performClick(); // 价格 从高到低
        waitUntil(() -> count(a, R.id.rv_list) == 5 && names(a).get(0).equals("黑魔术玫瑰"));

        a.findViewById(R.id.btn_sales_volume).performClick(); // 销量 从低到高
        // The sales order is checked at both ends, the first and fifth names, since a single name
        // could match another order.
        waitUntil(() -> count(a, R.id.rv_list) == 5 && names(a).get(0).equals("黑魔术玫瑰") && names(a).get(4).equals("香槟玫瑰"));
        a.findViewById(R.id.btn_stock).performClick(); // 库存 从低到高
        waitUntil(() -> count(a, R.id.rv_list) == 5 && names(a).get(0).equals("香槟玫瑰"));

        a.findViewById(R.id.tv_reset).performClick();
        // Reset returns to the default order seen on first load.
        waitUntil(() -> count(a, R.id.rv_list) == 5 && names(a).get(0).equals("卡罗拉红玫瑰"));
    }

    @Test
    public void productOpensItsDetails() {
        MainActivity a = open(101);
        waitUntil(() -> count(a, R.id.rv_list) == 5);
        item(a, R.id.rv_list, 1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewHallDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The second row starts the details screen with that product's id and the category it was
        // opened from.
        assertEquals(1002L, next.getLongExtra("id", 0));
        assertEquals(101L, next.getLongExtra("categoryId", 0));
    }

    @Test
    public void searchOpensTheSearchScreen() {
        MainActivity a = open(101);
        waitUntil(() -> count(a, R.id.rv_list) == 5);
        a.findViewById(R.id.btn_search).performClick();
        assertEquals(SearchForRecordsActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customerServiceAndTradingTips() {
        MainActivity a = open(101);
        waitUntil(() -> count(a, R.id.rv_list) == 5);
        TextView tips = a.findViewById(R.id.tv_tips);
        // The tips line is shown only once its text arrives from the server.
        waitUntil(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals("交易大厅： 每日 8:00 更新报价", tips.getText().toString());

        a.findViewById(R.id.btn_WeChat_customer_service).performClick();
        // The customer service click ends in a toast rather than an external launch.
        waitUntil(() -> "请先安装最新版微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void customerServiceWithoutContactSaysSo() {
        // Blank contact and trading text on the server drive the two no-data paths checked below.
        server.data.getAsJsonObject("operationService").addProperty("wechatKfUrl", "");
        server.data.getAsJsonObject("marketingInformation").addProperty("trading", "");
        MainActivity a = open(101);
        waitUntil(() -> count(a, R.id.rv_list) == 5);
        // settle lets every pending reply land, so the tips line can be asserted hidden for good
        // rather than not yet shown.
        StubSupport.settle();
        assertEquals(View.GONE, a.findViewById(R.id.tv_tips).getVisibility());
        a.findViewById(R.id.btn_WeChat_customer_service).performClick();
        waitUntil(() -> "暂无客服信息".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyCategoryShowsTheEmptyPicture() {
        // A category with no products: the list stays without items, the empty picture shows and a
        // no-data toast appears.
        JsonObject empty = new JsonObject();
        empty.addProperty("id", 106);
        empty.addProperty("name", "绣球");
        server.data.getAsJsonArray("hallCategories").add(empty);
        MainActivity a = open(106);
        waitUntil(() -> a.findViewById(R.id.img_zanwei).getVisibility() == View.VISIBLE);
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(a, R.id.rv_list));
    }
}
