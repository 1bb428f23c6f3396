/*
 * Drives search history, keyword results, the flower page, hall product details and market trend
 * screens under Robolectric, with a StubServer per test. Each screen is built by open from an
 * explicit intent and taken through setup. Navigation is checked through the intents Robolectric
 * records as started. List contents are checked through adapter counts, with a forced layout
 * before any row is clicked. Only the hall details test logs in, since its add goes to the server
 * cart.
 */
package com.zenrotor.user.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.flowerpage.FlowerPageActivity;
import com.zenrotor.user.hall.details.NewHallDetailsActivity;
import com.zenrotor.user.market.details.marketdeta.MarketdetaActivity;
import com.zenrotor.user.market.details.marketdetahua.MarketDetailsActivity;
import com.zenrotor.user.market.list.MarketcenterListActivity;
import com.zenrotor.user.search.details.HuaebSearchActivity;
import com.zenrotor.user.search.historicrecords.SearchForRecordsActivity;
import com.zenrotor.user.shopping.description.ProductDetailsActivity;
import com.zenrotor.user.shopping.productdetails.StoreDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, the flower page, hall product details and market quotes, through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * An exact 1000 by 20000 layout gives holders to the rows under test. The list is returned for
     * position lookups.
     */
    private static RecyclerView laidOut(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        return rv;
    }

    /**
     * A missing adapter counts as 0, so waits can begin before data arrives.
     */
    private static int count(Activity a, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text, then fires the IME search action, the path the keyboard's search key takes.
     */
    private static void search(Activity a, String keyword) {
        EditText input = a.findViewById(R.id.search_input);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchHistoryIsKeptShownAndCleared() {
        SearchForRecordsActivity a = open(SearchForRecordsActivity.class, intent(SearchForRecordsActivity.class));
        // A search starts HuaebSearchActivity with searchdata set to the keyword and records it in
        // history.
        search(a, "玫瑰");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HuaebSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("玫瑰", next.getStringExtra("searchdata"));
        search(a, "百合");
        // kept: a new screen shows both, and a record searches again
        SearchForRecordsActivity again = open(SearchForRecordsActivity.class, intent(SearchForRecordsActivity.class));
        assertEquals(2, count(again, R.id.list));
        // Position 1 is the lily record, and clicking it searches that keyword again.
        laidOut(again.getWindow().getDecorView(), R.id.list).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("百合", shadowOf(again).getNextStartedActivity().getStringExtra("searchdata"));
        // Clearing empties this screen's list, and a screen opened afterwards shows none either,
        // so the clear is kept.
        again.findViewById(R.id.clear_history_btn).performClick();
        assertEquals(0, count(again, R.id.list));
        assertEquals(0, count(open(SearchForRecordsActivity.class, intent(SearchForRecordsActivity.class)), R.id.list));
    }

    @Test
    public void emptyKeywordIsRefused() {
        SearchForRecordsActivity a = open(SearchForRecordsActivity.class, intent(SearchForRecordsActivity.class));
        // Blank input of two spaces is refused with a toast. Nothing starts and no history is
        // recorded.
        search(a, "  ");
        waitUntil(() -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, count(a, R.id.list));
    }

    @Test
    public void keywordFindsVarietiesAndShopsEachOpeningItsPage() {
        Intent i = intent(HuaebSearchActivity.class).putExtra("searchdata", "玫瑰");
        HuaebSearchActivity a = open(HuaebSearchActivity.class, i);
        // The rose keyword gives five hall varieties and three sellers, and the seller label reads
        // 3. Row 0 opens NewHallDetailsActivity for id 1001.
        waitUntil(() -> count(a, R.id.rv_seller_list) == 5);
        assertEquals(3, count(a, R.id.rv_seller_list_two));
        assertEquals("3", text(a, R.id.tv_number_sellers_all_one));
        laidOut(a.getWindow().getDecorView(), R.id.rv_seller_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(NewHallDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1001L, details.getLongExtra("id", 0));
        search(a, ""); // an empty box keeps the keyword
        // The sellers header opens FlowerPageActivity with the keyword still in force after the
        // empty search.
        a.findViewById(R.id.rl_seller_list_two).performClick();
        Intent flowers = shadowOf(a).getNextStartedActivity();
        assertEquals(FlowerPageActivity.class.getName(), flowers.getComponent().getClassName());
        assertEquals("玫瑰", flowers.getStringExtra("searchdata"));
        // another keyword on the same screen
        search(a, "康乃馨");
        waitUntil(() -> count(a, R.id.rv_seller_list) == 2);
        assertEquals(2, count(a, R.id.rv_seller_list_two));
        search(a, "百合"); // each hall variety has its sellers
        waitUntil(() -> count(a, R.id.rv_seller_list) == 1 && count(a, R.id.rv_seller_list_two) == 1);
    }

    @Test
    public void keywordWithNoMatchShowsNothing() {
        // With no match, the variety list stays empty and the seller label reads 0.
        HuaebSearchActivity a = open(HuaebSearchActivity.class, intent(HuaebSearchActivity.class).putExtra("searchdata", "向日葵"));
        StubSupport.settle();
        assertEquals(0, count(a, R.id.rv_seller_list));
        assertEquals("0", text(a, R.id.tv_number_sellers_all_one));
    }

    @Test
    public void flowerPageListsShopsWithTheirProducts() {
        FlowerPageActivity a = open(FlowerPageActivity.class, intent(FlowerPageActivity.class).putExtra("searchdata", "玫瑰"));
        waitUntil(() -> count(a, R.id.rv_seller_list) == 3);
        // The rl_bottom1 child of row 1 opens a shop. The recorded intent builds
        // StoreDetailsActivity, whose shop name then loads.
        laidOut(a.getWindow().getDecorView(), R.id.rv_seller_list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_bottom1).performClick();
        StoreDetailsActivity shop = open(StoreDetailsActivity.class, shadowOf(a).getNextStartedActivity());
        waitUntil(() -> "呈贡鲜花基地".equals(text(shop, R.id.tv_shop_name)));
        // A second keyword on a new screen gives two shops.
        FlowerPageActivity b = open(FlowerPageActivity.class, intent(FlowerPageActivity.class).putExtra("searchdata", "康乃馨"));
        waitUntil(() -> count(b, R.id.rv_seller_list) == 2);
    }

    @Test
    public void hallDetailsShowTheVarietyItsProductsAndTrendAndAddToTheCart() {
        // The login puts the later cart add on the server under this phone.
        StubSupport.loginAs(server, "13800000001");
        Intent i = intent(NewHallDetailsActivity.class).putExtra("id", 1001L).putExtra("categoryId", 101L).putExtra("searchContent", "");
        NewHallDetailsActivity a = open(NewHallDetailsActivity.class, i);
        waitUntil(() -> "卡罗拉红玫瑰".equals(text(a, R.id.tv_name)) && count(a, R.id.rv_list) == 2);
        waitUntil(() -> "38.5".equals(text(a, R.id.tv_price)));
        RecyclerView rv = laidOut(a.getWindow().getDecorView(), R.id.rv_list);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.iv_head).performClick(); // the cheapest shop product (B, 30) opens its own page
        ProductDetailsActivity product = open(ProductDetailsActivity.class, shadowOf(a).getNextStartedActivity());
        waitUntil(() -> "卡罗拉红玫瑰".equals(text(product, R.id.tv_name)) && "30".equals(text(product, R.id.tv_price)));
        // One add makes one cart line of count 1. Either of the two shop products is accepted as
        // its productId.
        row.findViewById(R.id.btn_iv_add).performClick();
        waitUntil(() -> {
            JsonArray lines = server.data.has("cart") ? server.data.getAsJsonObject("cart").getAsJsonArray("13800000001") : null;
            return lines != null && lines.size() == 1 && lines.get(0).getAsJsonObject().get("count").getAsInt() == 1;
        });
        long productId = server.data.getAsJsonObject("cart").getAsJsonArray("13800000001").get(0).getAsJsonObject().get("productId").getAsLong();
        assertTrue(productId == 5201 || productId == 5202);
        NewHallDetailsActivity again = open(NewHallDetailsActivity.class, i); // the row shows the cart's count
        waitUntil(() -> count(again, R.id.rv_list) == 2);
        View picker = laidOut(again.getWindow().getDecorView(), R.id.rv_list).findViewHolderForAdapterPosition(0).itemView;
        // On the reopened screen, row 0's amount reads 1, taken from the cart's count.
        assertEquals("1", ((TextView) picker.findViewById(R.id.etAmount)).getText().toString());
    }

    @Test
    public void hallDetailsOfAnUnknownVarietySayWhy() {
        // For an unknown id 9999, the only check is that some toast appears.
        open(NewHallDetailsActivity.class, intent(NewHallDetailsActivity.class).putExtra("id", 9999L).putExtra("categoryId", 101L));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void marketCentreListsCategoriesAndTheirVarietiesAndOpensTrends() {
        // tagType 2 with categoryId 102 opens on five categories and two varieties. Clicking the
        // first category's name switches to its five varieties, while clicking the row itself
        // opens MarketdetaActivity.
        MarketcenterListActivity a = open(MarketcenterListActivity.class,
                intent(MarketcenterListActivity.class).putExtra("tagType", 2).putExtra("categoryId", 102L));
        waitUntil(() -> count(a, R.id.rv_category_list) == 5 && count(a, R.id.rv_list) == 2);
        RecyclerView categories = laidOut(a.getWindow().getDecorView(), R.id.rv_category_list);
        categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name).performClick();
        waitUntil(() -> count(a, R.id.rv_list) == 5);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(MarketdetaActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Variety row 0 opens MarketDetailsActivity with huaId 1001.
        laidOut(a.getWindow().getDecorView(), R.id.rv_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent hua = shadowOf(a).getNextStartedActivity();
        assertEquals(MarketDetailsActivity.class.getName(), hua.getComponent().getClassName());
        assertEquals(1001L, hua.getLongExtra("huaId", 0));
    }

    @Test
    public void categoryAndFlowerTrendsAreCharted() {
        // huaId 0 charts the category, whose chart has two data sets.
        MarketdetaActivity c = open(MarketdetaActivity.class, intent(MarketdetaActivity.class)
                .putExtra("title", "玫瑰").putExtra("categoryId", 101L).putExtra("huaId", 0L));
        waitUntil(() -> ((LineChart) c.findViewById(R.id.chart)).getData() != null);
        assertEquals(2, ((LineChart) c.findViewById(R.id.chart)).getData().getDataSetCount());
        MarketDetailsActivity h = open(MarketDetailsActivity.class, intent(MarketDetailsActivity.class)
                .putExtra("title", "卡罗拉红玫瑰").putExtra("categoryId", 101L).putExtra("huaId", 1001L));
        // Once the chart has data, tv_dqjj reads 38.5 and tv_zrjj reads 36.0.
        waitUntil(() -> ((LineChart) h.findViewById(R.id.chart)).getData() != null && "38.5".equals(text(h, R.id.tv_dqjj)));
        assertEquals("36.0", text(h, R.id.tv_zrjj));
    }
}
