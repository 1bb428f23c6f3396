/*
 * Opens ProductDetailsActivity with Robolectric, passing the product id, its shop id and a stock
 * figure as extras, for products held in the StubServer's data. Each test waits for the product
 * name to load, then uses the purchase, quantity, go-to-cart or collect controls. It then checks
 * the labels, the dialog or started activity, and the member's cart and collects in server.data.
 * setUp starts the server without logging in, so tests that need a member call loginAs first.
 */
package com.zenrotor.user.products;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.login.password.LoginActivity;
import com.zenrotor.user.shopping.description.ProductDetailsActivity;
import com.zenrotor.user.view.NewQuantityPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product details: the page, adding to the cart (logged in or not), going to the cart, collecting. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {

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
     * moreThanTheStockIsRefused passes a stock of 3 here and is refused a fourth unit.
     */
    private ProductDetailsActivity open(long id, long shopId, long stock) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("shopId", shopId);
        intent.putExtra("stock", stock);
        return Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
    }

    private static String text(ProductDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int count(ProductDetailsActivity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Returns 0 while the adapter is not yet set, so waitUntil keeps polling until the list is
        // filled.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void showsProductShopRecommendationsAndReviews() {
        ProductDetailsActivity a = open(5001, 201, 50);
        waitUntil(() -> text(a, R.id.tv_name).equals("卡罗拉红玫瑰"));
        assertEquals("35.5", text(a, R.id.tv_price));
        assertEquals("A级", text(a, R.id.tv_level));
        assertEquals("60cm", text(a, R.id.tv_length));
        assertEquals("昆明斗南花卉", text(a, R.id.tv_shop_name));
        // Both lists fill from separate loads, so they are awaited together: three recommended
        // goods and two reviews for product 5001.
        waitUntil(() -> count(a, R.id.rv_goods_details) == 3 && count(a, R.id.rv_comment) == 2);
        assertEquals("2条评论", text(a, R.id.tv_number_comments));
        waitUntil(() -> count(a, R.id.shop_banner) == 2);

        // A second product from another shop shows the page follows the id extra: product 5004 has
        // one review.
        ProductDetailsActivity other = open(5004, 202, 3);
        waitUntil(() -> text(other, R.id.tv_name).equals("粉色康乃馨"));
        waitUntil(() -> count(other, R.id.rv_comment) == 1);
    }

    @Test
    public void addToCartLoggedOutAsksToLogIn() {
        ProductDetailsActivity a = open(5001, 201, 50);
        waitUntil(() -> text(a, R.id.tv_name).equals("卡罗拉红玫瑰"));
        a.findViewById(R.id.tv_purchase).performClick();
        // Logged out, the click shows a TipDialog straight away, and confirming it starts
        // LoginActivity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TipDialog);
        dialog.findViewById(R.id.confirm_btn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void addToCartChangeQuantityAndGoToCart() {
        StubSupport.loginAs(server, "13800000001");
        ProductDetailsActivity a = open(5002, 201, 30);
        waitUntil(() -> text(a, R.id.tv_name).equals("白荔枝玫瑰"));
        a.findViewById(R.id.tv_purchase).performClick();
        // the product's minimum quantity (2) goes into the cart
        waitUntil(() -> text(a, R.id.tv_jiesuan).equals("已选择(2)"));
        // The sum for the two-unit minimum is 56.0, which is 28.0 per unit.
        assertEquals("56.0", text(a, R.id.tv_price_sum));
        NewQuantityPicker picker = a.findViewById(R.id.quantityPicker);
        // Plus raises the quantity to 3, and the server updates the single existing line instead
        // of adding another, hence size 1 and count 3.
        picker.findViewById(R.id.plusImageView).performClick();
        waitUntil(() -> text(a, R.id.tv_jiesuan).equals("已选择(3)"));
        JsonArray lines = server.data.getAsJsonObject("cart").getAsJsonArray("13800000001");
        assertEquals(1, lines.size());
        assertEquals(3, lines.get(0).getAsJsonObject().get("count").getAsInt());

        // The selection label opens the cart as MainActivity with type 3.
        a.findViewById(R.id.tv_jiesuan).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("type", -1));

        // opened again: the quantity in the cart is shown
        ProductDetailsActivity again = open(5002, 201, 30);
        // A fresh activity shows 3, so the count comes from the server's cart, not the earlier
        // screen.
        waitUntil(() -> text(again, R.id.tv_jiesuan).equals("已选择(3)"));
    }

    @Test
    public void moreThanTheStockIsRefused() {
        StubSupport.loginAs(server, "13800000002");
        ProductDetailsActivity a = open(5004, 202, 3);
        waitUntil(() -> text(a, R.id.tv_name).equals("粉色康乃馨"));
        a.findViewById(R.id.tv_purchase).performClick();
        waitUntil(() -> text(a, R.id.tv_jiesuan).equals("已选择(1)"));
        NewQuantityPicker picker = a.findViewById(R.id.quantityPicker);
        // setQuantity moves the picker to the stock of 3 without touching the cart, which still
        // holds 1; the next plus would make 4.
        picker.setQuantity(3);
        // Clears earlier toasts so the wait below can only be met by the toast from this click.
        ShadowToast.reset();
        picker.findViewById(R.id.plusImageView).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // The refused step leaves the server's count at 1.
        assertEquals(1, server.data.getAsJsonObject("cart").getAsJsonArray("13800000002")
                .get(0).getAsJsonObject().get("count").getAsInt());
    }

    @Test
    public void collectAndUncollect() {
        StubSupport.loginAs(server, "13800000003");
        ProductDetailsActivity a = open(5001, 201, 50);
        waitUntil(() -> text(a, R.id.tv_name).equals("卡罗拉红玫瑰"));
        a.findViewById(R.id.btn_collect_toggle).performClick();
        // The text colour is awaited because it changes when the collect call completes; the label
        // and the server's single entry are checked after that.
        waitUntil(() -> ((TextView) a.findViewById(R.id.tv_collects)).getCurrentTextColor() == 0xFFFD0E0E);
        assertEquals("已收藏", text(a, R.id.tv_collects));
        assertEquals(1, server.data.getAsJsonObject("collects").getAsJsonArray("13800000003").size());
        a.findViewById(R.id.btn_collect_toggle).performClick();
        waitUntil(() -> ((TextView) a.findViewById(R.id.tv_collects)).getCurrentTextColor() == 0xFF13B854);
        assertEquals("收藏", text(a, R.id.tv_collects));
        // Uncollecting leaves the member's collects array in place but empty.
        assertEquals(0, server.data.getAsJsonObject("collects").getAsJsonArray("13800000003").size());
    }
}
