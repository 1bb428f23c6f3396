/*
 * Opens StoreDetailsActivity for a shop id with a showType extra and finds its tab fragments by
 * type once their views exist: ShopAllProductsFragment for goods, ShopSortFragment for categories
 * and ShopEvaLuateFragment for reviews. Tests wait for the shop header and the lists loaded from
 * the StubServer's data. They then search, pick a category, switch tabs, collect the shop or open
 * a product. Collecting is tried first logged out, then after loginAs.
 */
package com.zenrotor.user.products;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.shopping.description.ProductDetailsActivity;
import com.zenrotor.user.shopping.productdetails.StoreDetailsActivity;
import com.zenrotor.user.shopping.shopallproducts.ShopAllProductsFragment;
import com.zenrotor.user.shopping.shopevaluate.ShopEvaLuateFragment;
import com.zenrotor.user.shopping.shopsort.ShopSortFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.zenrotor.user.StubSupport.waitUntil;
import static com.zenrotor.user.products.Views.count;
import static com.zenrotor.user.products.Views.row;
import static com.zenrotor.user.products.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store details: the shop, its goods (search, categories), its reviews, collecting it, opening a product. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailsActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private StoreDetailsActivity open(long shopId) {
        // showType 1 is what every test uses except the reviews case, which passes 3.
        return open(shopId, 1);
    }

    private StoreDetailsActivity open(long shopId, int showType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailsActivity.class);
        intent.putExtra("id", shopId);
        intent.putExtra("showType", showType);
        intent.putExtra("searchdata", "");
        return Robolectric.buildActivity(StoreDetailsActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(StoreDetailsActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return (T) f;
            }
        }
        return null;
    }

    private static RecyclerView goods(StoreDetailsActivity a) {
        ShopAllProductsFragment f = fragment(a, ShopAllProductsFragment.class);
        // Returns null until the goods fragment has a view.
        return f == null ? null : f.getView().findViewById(R.id.rv_list);
    }

    @Test
    public void showsTheShopItsGoodsAndSearchesThem() {
        StoreDetailsActivity a = open(201);
        waitUntil(() -> ((TextView) a.findViewById(R.id.tv_shop_name)).getText().toString().equals("昆明斗南花卉"));
        assertEquals("98%", ((TextView) a.findViewById(R.id.tv_satisfaction_level)).getText().toString());
        // Shop 201 lists three goods before any search.
        waitUntil(() -> count(goods(a)) == 3);

        EditText et = a.findViewById(R.id.et_search);
        et.setText("百合");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching for 百合 narrows the shop's goods to one.
        waitUntil(() -> count(goods(a)) == 1);
        View first = row(goods(a), 0);
        // In this row, tv_shop_name holds the product's name.
        assertEquals("香水百合", text(first, R.id.tv_shop_name));
        first.findViewById(R.id.iv_head).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());

        StoreDetailsActivity other = open(202);
        // Shop 202 lists two goods, so the goods list follows the id extra.
        waitUntil(() -> count(goods(other)) == 2);
    }

    @Test
    public void aCategoryFiltersTheGoods() {
        StoreDetailsActivity a = open(201);
        waitUntil(() -> count(goods(a)) == 3);
        a.findViewById(R.id.ll_menu_two).performClick();
        waitUntil(() -> fragment(a, ShopSortFragment.class) != null
                && count(fragment(a, ShopSortFragment.class).getView().findViewById(R.id.rv_list)) == 2);
        RecyclerView categories = fragment(a, ShopSortFragment.class).getView().findViewById(R.id.rv_list);
        // Each category row's view is itself the TextView, so it is read and clicked directly.
        View lily = row(categories, 1);
        assertEquals("百合", ((TextView) lily).getText().toString());
        lily.performClick();
        // Choosing the second category filters the goods tab down to one product.
        waitUntil(() -> count(goods(a)) == 1);
    }

    @Test
    public void showsTheShopsReviews() {
        StoreDetailsActivity a = open(201);
        a.findViewById(R.id.ll_menu_three).performClick();
        waitUntil(() -> fragment(a, ShopEvaLuateFragment.class) != null && ((TextView) fragment(a, ShopEvaLuateFragment.class)
                .getView().findViewById(R.id.tv_comment_count)).getText().toString().equals("2条评论"));
        // a member's 查看评价 on a product (showType 3) opens the store on its reviews
        StubSupport.loginAs(server, "13800000011");
        // showType 3 opens shop 601 directly on its reviews fragment, with no tab click.
        StoreDetailsActivity b = open(601, 3);
        waitUntil(() -> fragment(b, ShopEvaLuateFragment.class) != null);
    }

    @Test
    public void collectTheShopNeedsLoginThenToggles() {
        StoreDetailsActivity a = open(201);
        a.findViewById(R.id.btn_store_collection).performClick();
        // Logged out, the click shows a TipDialog straight away.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog);

        StubSupport.loginAs(server, "13800000011");
        StoreDetailsActivity b = open(201);
        TextView state = b.findViewById(R.id.tv_store_collection);
        // Logged in, the label first loads as not collected, then each click toggles it once the
        // server answers.
        waitUntil(() -> state.getText().toString().equals("收藏"));
        b.findViewById(R.id.btn_store_collection).performClick();
        waitUntil(() -> state.getText().toString().equals("已收藏"));
        b.findViewById(R.id.btn_store_collection).performClick();
        waitUntil(() -> state.getText().toString().equals("收藏"));
    }
}
