/*
 * Opens ProductListActivity with a keyword in the searchdata extra and checks its RecyclerView
 * against the products in the StubServer's data. Tests sort with btn_price, search through the
 * list's own box and open a product. They also page through twelve added products and search for a
 * keyword with no products, waiting on the asynchronous loads with waitUntil.
 */
package com.zenrotor.user.products;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.shopping.description.ProductDetailsActivity;
import com.zenrotor.user.shopping.list.ProductListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.zenrotor.user.StubSupport.waitUntil;
import static com.zenrotor.user.products.Views.count;
import static com.zenrotor.user.products.Views.loadsTwelveInTwoPages;
import static com.zenrotor.user.products.Views.row;
import static com.zenrotor.user.products.Views.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The product list for a keyword: search, sort, open a product; a keyword with no products. */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ProductListActivity open(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class);
        intent.putExtra("searchdata", keyword);
        return Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
    }

    /**
     * Types the keyword and fires the IME search action, as the keyboard's search key would.
     */
    private static void search(ProductListActivity a, String keyword) {
        EditText et = a.findViewById(R.id.et_search);
        et.setText(keyword);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void listsSortsSearchesAndOpensAProduct() {
        StubSupport.loginAs(server, "13800000001");
        // Seeds the member's cart with two of product 5002, so that product's row shows 2 in its
        // amount field.
        server.data.getAsJsonObject("cart").add("13800000001", JsonParser.parseString("[{\"productId\": 5002, \"count\": 2}]"));
        ProductListActivity a = open("玫瑰");
        RecyclerView rv = a.findViewById(R.id.rv_seller_list);
        waitUntil(() -> count(rv) == 3);
        assertEquals("白荔枝玫瑰", text(row(rv, 0), R.id.tv_good_name)); // price, low to high
        assertEquals("2", text(row(rv, 0), R.id.etAmount)); // the member's cart holds 2

        a.findViewById(R.id.btn_price).performClick(); // sorting keeps the keyword the list was opened with
        // settle lets the first sort's load finish before the second click, so the second click
        // starts from a completed sort.
        StubSupport.settle();
        a.findViewById(R.id.btn_price).performClick(); // price, high to low
        waitUntil(() -> count(rv) == 3 && text(row(rv, 0), R.id.tv_good_name).equals("红色玫瑰 精品"));

        search(a, "百合");
        waitUntil(() -> count(rv) == 1 && text(row(rv, 0), R.id.tv_good_name).equals("香水百合"));
        // The row's image opens details for product 5003, passing its id as the id extra.
        row(rv, 0).findViewById(R.id.iv_head).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5003L, next.getLongExtra("id", 0));
    }

    @Test
    public void aSortOrSearchLoadsToTheLastPageAgain() {
        JsonArray products = server.data.getAsJsonArray("products");
        // Twelve copies of the first product, with ids 7000 to 7011 and one shared name, give the
        // keyword twelve matches, two past a page of 10.
        for (int i = 0; i < 12; i++) {
            JsonObject sunflower = products.get(0).getAsJsonObject().deepCopy();
            sunflower.addProperty("id", 7000 + i);
            sunflower.addProperty("name", "向日葵");
            products.add(sunflower);
        }
        ProductListActivity a = open("向日葵");
        RecyclerView rv = a.findViewById(R.id.rv_seller_list);
        SmartRefreshLayout refresh = a.findViewById(R.id.pull_to_refresh_layout);
        for (int i = 0; i < 3; i++) { // opened, then sorted by price, then searched: each from the first page
            if (i == 1) {
                a.findViewById(R.id.btn_price).performClick();
            } else if (i == 2) {
                search(a, "向日葵");
            }
            loadsTwelveInTwoPages(rv, refresh);
        }
    }

    @Test
    public void aKeywordWithoutProductsShowsNone() {
        ProductListActivity a = open("玫瑰");
        RecyclerView rv = a.findViewById(R.id.rv_seller_list);
        waitUntil(() -> count(rv) == 3);
        search(a, "郁金香"); // the list's own box, after rows were listed
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // The three earlier rows are cleared, not left on screen, when the search finds nothing.
        assertEquals(0, count(rv));
    }
}
