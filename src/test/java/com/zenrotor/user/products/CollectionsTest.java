/*
 * Exercises ProductCollectionActivity and StoreCollectionActivity against a StubServer whose
 * collects for PHONE setUp seeds. Entries with bizType 4 are products and bizType 5 are shops, so
 * the product screen lists 5001 and 5004 and the shop screen lists 201. Tests wait for the lists
 * to load and click a row's controls. They then check the started activity, the empty-state image,
 * or what server.data now holds in cart and collects.
 */
package com.zenrotor.user.products;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.collect.goods.ProductCollectionActivity;
import com.zenrotor.user.collect.shop.StoreCollectionActivity;
import com.zenrotor.user.shopping.description.ProductDetailsActivity;
import com.zenrotor.user.shopping.productdetails.StoreDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zenrotor.user.StubSupport.waitUntil;
import static com.zenrotor.user.products.Views.count;
import static com.zenrotor.user.products.Views.loadsTwelveInTwoPages;
import static com.zenrotor.user.products.Views.row;
import static com.zenrotor.user.products.Views.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Collections: the collected products (add to cart, open, search) and the collected shops (open, uncollect). */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    private static final String PHONE = "13800000021";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
        StubSupport.loginAs(server, PHONE);
        JsonArray collects = new JsonArray();
        collects.add(collect(5001, 4));
        collects.add(collect(5004, 4));
        collects.add(collect(201, 5));
        server.data.getAsJsonObject("collects").add(PHONE, collects);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds one collects entry in the shape the server stores: the collected id and its kind.
     */
    private static JsonObject collect(long bizId, int bizType) {
        JsonObject o = new JsonObject();
        o.addProperty("bizId", bizId);
        o.addProperty("bizType", bizType);
        return o;
    }

    @Test
    public void collectedProductsAddToCartOpenAndSearch() {
        ProductCollectionActivity a = Robolectric.buildActivity(ProductCollectionActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        waitUntil(() -> count(rv) == 2);
        View first = row(rv, 0);
        assertEquals("卡罗拉红玫瑰", text(first, R.id.tv_product_name));
        assertEquals("昆明斗南花卉", text(first, R.id.tv_shop_name));

        first.findViewById(R.id.btn_iv_add).performClick();
        // The cart array for PHONE may not exist before the first add, so has() is checked before
        // its size is read.
        waitUntil(() -> server.data.getAsJsonObject("cart").has(PHONE)
                && server.data.getAsJsonObject("cart").getAsJsonArray(PHONE).size() == 1);
        assertEquals(5001, server.data.getAsJsonObject("cart").getAsJsonArray(PHONE)
                .get(0).getAsJsonObject().get("productId").getAsLong());

        row(rv, 1).findViewById(R.id.iv_head).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5004L, next.getLongExtra("id", 0));

        // a search shows the carnation (2 in the cart) in the rose's row: the rose's count is left alone
        JsonArray cart = server.data.getAsJsonObject("cart").getAsJsonArray(PHONE);
        cart.add(com.google.gson.JsonParser.parseString("{\"productId\": 5004, \"count\": 2}"));
        EditText et = a.findViewById(R.id.et_search);
        et.setText("康乃馨");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> count(rv) == 1 && text(row(rv, 0), R.id.tv_product_name).equals("粉色康乃馨"));
        // settle lets outstanding work finish, so any write to the first cart line would have
        // landed before its count is read.
        StubSupport.settle();
        assertEquals(1, cart.get(0).getAsJsonObject().get("count").getAsInt());

        et.setText("百合");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search that matches none of the collected products shows the img_zanwei empty-state
        // view.
        waitUntil(() -> a.findViewById(R.id.img_zanwei).getVisibility() == View.VISIBLE);
    }

    @Test
    public void collectedShopsOpenAndUncollect() {
        StoreCollectionActivity a = Robolectric.buildActivity(StoreCollectionActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        waitUntil(() -> count(rv) == 1);
        View shop = row(rv, 0);
        assertEquals("昆明斗南花卉", text(shop, R.id.tv_shop_name));
        shop.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(201L, next.getLongExtra("id", 0));

        // btn_cancel uncollects shop 201: the list empties, the empty-state image shows, and only
        // the two product entries of the three seeded remain on the server.
        shop.findViewById(R.id.btn_cancel).performClick();
        waitUntil(() -> a.findViewById(R.id.img_zanwei).getVisibility() == View.VISIBLE);
        assertEquals(0, count(rv));
        assertEquals(2, server.data.getAsJsonObject("collects").getAsJsonArray(PHONE).size());
    }

    /** Twelve collected products, or shops: a page of 10, then pulling up loads the last 2; again after a search. */
    private void loadsToTheLastPage(Class<? extends android.app.Activity> screen, int bizId, int bizType) {
        // Replaces the setUp entries with twelve copies of one collect, two more than a page of
        // 10.
        JsonArray collects = new JsonArray();
        for (int i = 0; i < 12; i++) {
            collects.add(collect(bizId, bizType));
        }
        server.data.getAsJsonObject("collects").add(PHONE, collects);
        android.app.Activity a = Robolectric.buildActivity(screen).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        SmartRefreshLayout refresh = a.findViewById(R.id.pull_to_refresh_layout);
        for (int i = 0; i < 2; i++) { // opened, then searched: each from the first page
            // The second round searches with the box's text unchanged since opening, which must
            // start the list again from its first page.
            if (i == 1) {
                ((EditText) a.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
            loadsTwelveInTwoPages(rv, refresh);
        }
    }

    @Test
    public void collectedProductsAndShopsLoadToTheLastPage() {
        // Each call replaces PHONE's collects, so the shop round sees only shop entries.
        loadsToTheLastPage(ProductCollectionActivity.class, 5001, 4);
        loadsToTheLastPage(StoreCollectionActivity.class, 201, 5);
    }
}
