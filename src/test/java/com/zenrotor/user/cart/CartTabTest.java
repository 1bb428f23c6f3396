/*
 * Exercises MainActivity's cart tab, opened with the type extra set to 3, against a StubServer per
 * test. openCartWithLines logs MEMBER in and waits until two shop groups and the coupon text have
 * loaded. line() lays out the shop list and returns a goods row from a shop's ll_items container.
 * Tests check totals, selection, the coupon text, quantity caps, deletion, recommendations,
 * settlement and the logged-out prompt. They confirm what the app sent by reading the phone's cart
 * back from server.data.
 */
package com.zenrotor.user.cart;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.suke.widget.SwitchButton;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.login.password.LoginActivity;
import com.zenrotor.user.order.orderConfirmation.NewOrderConfirmationV2Activity;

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

/** The cart tab's jobs, through MainActivity's tab 3, the real presenter and network code, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CartTabTest {

    /**
     * This is the account whose seeded cart holds the lines the tests assume: 3001 for 71.0 in
     * shop 0, and 3003 and others, 121.0 and 4 items in all.
     */
    private static final String MEMBER = "13800000000";

    private StubServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openCart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The type extra picks the tab MainActivity opens on.
        intent.putExtra("type", 3);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private void openCartWithLines() {
        StubSupport.loginAs(server, MEMBER);
        openCart();
        // The wait also covers the coupon text, so tests never read it before it is filled.
        waitUntil(() -> shops().getAdapter().getItemCount() == 2 && !text(R.id.tv_returncoupontext).isEmpty());
    }

    private RecyclerView shops() {
        return activity.findViewById(R.id.recyclerView);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The goods row of the n-th line of a shop, as laid out. */
    private View line(int shop, int n) {
        RecyclerView list = shops();
        // An UNSPECIFIED height measures every shop group at full size. That way
        // findViewHolderForAdapterPosition finds any of them after layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Goods rows are plain children of the shop row's ll_items, so getChildAt picks the n-th
        // line.
        ViewGroup items = list.findViewHolderForAdapterPosition(shop).itemView.findViewById(R.id.ll_items);
        return items.getChildAt(n);
    }

    private JsonArray serverLines(String phone) {
        // Throws a NullPointerException if the server has no cart object.
        return server.data.getAsJsonObject("cart").getAsJsonArray(phone);
    }

    /**
     * Returns 0 when MEMBER has no line for the product.
     */
    private int serverCount(long productId) {
        for (JsonElement e : serverLines(MEMBER)) {
            if (e.getAsJsonObject().get("productId").getAsLong() == productId) {
                return e.getAsJsonObject().get("count").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void linesByShopAndRefreshShowsWhatTheServerHolds() {
        openCartWithLines();
        assertEquals("121.0", text(R.id.tv_total_price));
        // all_number counts items, not lines: 4 across the seeded lines.
        assertEquals("4", text(R.id.all_number));
        assertEquals("卡罗拉红玫瑰 A级", ((TextView) line(0, 0).findViewById(R.id.tv_name)).getText().toString());

        JsonObject added = new JsonObject();
        added.addProperty("productId", 3005);
        added.addProperty("count", 1);
        // The line is added only on the server, so just the refresh can bring it in.
        serverLines(MEMBER).add(added);
        ((SmartRefreshLayout) activity.findViewById(R.id.pull_to_refresh_layout)).autoRefresh();
        waitUntil(() -> shops().getAdapter().getItemCount() == 3);
        // A third shop group appears, and the total rises by 18.0, from 121.0 to 139.0, which is
        // 3005's share.
        assertEquals("139.0", text(R.id.tv_total_price));
    }

    @Test
    public void selectingLinesAndAllMovesTheTotalAndTheCouponSaving() {
        openCartWithLines();
        // A total of 121.0 meets the 100 threshold.
        assertEquals("本单满100元，可返10元券", text(R.id.tv_returncoupontext));

        ((CheckBox) line(0, 0).findViewById(R.id.cb_child)).performClick();
        // Unchecking 3001 (2 items, 71.0) leaves 121.0 - 71.0 = 50.0 and 4 - 2 = 2 items.
        assertEquals("50.0", text(R.id.tv_total_price));
        assertEquals("2", text(R.id.all_number));
        assertTrue(!((CheckBox) activity.findViewById(R.id.cbx_quanx_check)).isChecked());
        // The coupon text is recomputed asynchronously, and 100 - 50 = 50 more is needed.
        waitUntil(() -> text(R.id.tv_returncoupontext).equals("再买50元可返10元券"));

        ((CheckBox) activity.findViewById(R.id.cbx_quanx_check)).performClick();
        // Select all restores every line.
        assertEquals("121.0", text(R.id.tv_total_price));
        waitUntil(() -> text(R.id.tv_returncoupontext).equals("本单满100元，可返10元券"));
    }

    @Test
    public void aTotalWithCentsIsRoundedNotCut() {
        StubSupport.loginAs(server, MEMBER);
        // 19.99 has no exact double, so 5 of them can come out just under 99.95. A total cut to
        // cents would then show 99.94.
        server.data.getAsJsonArray("cartProducts").get(0).getAsJsonObject().addProperty("price", 19.99);
        JsonArray lines = serverLines(MEMBER);
        lines.get(0).getAsJsonObject().addProperty("count", 5);
        // Every line but the first is removed, so only one shop group loads.
        while (lines.size() > 1) {
            lines.remove(1);
        }
        openCart();
        waitUntil(() -> shops().getAdapter().getItemCount() == 1);
        assertEquals("99.95", text(R.id.tv_total_price));
    }

    @Test
    public void changingAQuantityIsKeptAndCappedAtTheStock() {
        openCartWithLines();
        line(0, 0).findViewById(R.id.btnIncrease).performClick();
        // 3001 goes from 2 to 3, and the total rises by its unit price of 35.5, to 156.5.
        waitUntil(() -> serverCount(3001) == 3);
        assertEquals("156.5", text(R.id.tv_total_price));

        // more than the stock of 3 carnations: capped, with a tip
        ((EditText) line(1, 0).findViewById(R.id.etAmount)).setText("5");
        // The cap tip appears as soon as the text changes. The server's count below settles at the
        // stock, 3.
        assertEquals("超过最大限购数量", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> serverCount(3003) == 3);
    }

    @Test
    public void deletingTheChosenLines() {
        openCartWithLines();
        // tv_state_switching flips the bar into delete mode.
        activity.findViewById(R.id.tv_state_switching).performClick();
        assertEquals("删除", text(R.id.tv_go_to_pay));
        ((CheckBox) activity.findViewById(R.id.cbx_quanx_check)).performClick(); // none
        ((CheckBox) line(0, 1).findViewById(R.id.cb_child)).performClick();
        ((CheckBox) line(1, 0).findViewById(R.id.cb_child)).performClick();
        // Only the two lines checked after clearing all are deleted.
        activity.findViewById(R.id.tv_go_to_pay).performClick();
        // 3001 at 71.0 is the only line left on the server and on screen.
        waitUntil(() -> serverLines(MEMBER).size() == 1 && text(R.id.tv_total_price).equals("71.0"));
        assertEquals(3001, serverLines(MEMBER).get(0).getAsJsonObject().get("productId").getAsLong());
        // Shop 1 lost its only line, so its group disappears.
        assertEquals(1, shops().getAdapter().getItemCount());
    }

    @Test
    public void recommendedProductsLoadMore() {
        openCartWithLines();
        ((SwitchButton) activity.findViewById(R.id.switch_tj)).setChecked(true);
        // Turning on switch_tj loads recommendations, 10 on the first page and 2 more on load
        // more.
        RecyclerView recommend = activity.findViewById(R.id.rv_recommend_list);
        waitUntil(() -> recommend.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) activity.findViewById(R.id.pull_to_refresh_layout)).autoLoadMore();
        waitUntil(() -> recommend.getAdapter().getItemCount() == 12);
    }

    @Test
    public void settlingOpensOrderConfirmationWithTheChosenLines() {
        openCartWithLines();
        ((CheckBox) line(1, 0).findViewById(R.id.cb_child)).performClick();
        // With shop 1's line unchecked, the two lines still checked are the server's first two.
        activity.findViewById(R.id.tv_go_to_pay).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewOrderConfirmationV2Activity.class.getName(), next.getComponent().getClassName());
        JsonArray lines = serverLines(MEMBER);
        // The expected extra is built from the server's own line ids, in server order, as a JSON
        // array of objects holding only id.
        String expected = "[{\"id\":" + lines.get(0).getAsJsonObject().get("id") + "},{\"id\":" + lines.get(1).getAsJsonObject().get("id") + "}]";
        assertEquals(expected, next.getStringExtra("cartData"));
    }

    @Test
    public void settlingAnEmptyCartIsRefused() {
        // This account's cart loads empty, so nothing can be selected.
        StubSupport.loginAs(server, "13900000001");
        openCart();
        StubSupport.settle();
        activity.findViewById(R.id.tv_go_to_pay).performClick();
        waitUntil(() -> "请选择商品".equals(ShadowToast.getTextOfLatestToast()));
        // No screen is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loggedOutLeadsToLogin() {
        openCart();
        // Opening the cart logged out raises a TipDialog straight away.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TipDialog && dialog.isShowing());
        assertEquals("登录提示", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // Confirming leads to LoginActivity.
        dialog.findViewById(R.id.confirm_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
