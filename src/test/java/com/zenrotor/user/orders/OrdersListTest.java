/*
 * Drives MyOrderActivity through Robolectric against a StubServer whose JSON data (server.data)
 * each test seeds or inspects. setUp starts the server and logs in MEMBER. open(type) builds the
 * activity on the tab at that position, and tabView, list, rows and row find an OrderFragment's
 * RecyclerView and its laid-out rows. Tests wait with waitUntil for the asynchronous loads and
 * click a row's buttons, confirming the tip dialog where the action shows one. They then check the
 * rows left, the started activity or the order as it now stands in server.data.
 */
package com.zenrotor.user.orders;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.order.list.MyOrderActivity;
import com.zenrotor.user.order.list.OrderFragment;
import com.zenrotor.user.pay.PaymentPopUpWindowActivity;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders (MyOrderActivity and its OrderFragment tabs) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrdersListTest {

    /**
     * Key of this member's order and cart arrays in server.data; order() reads it too, so it has
     * to match the login made in setUp.
     */
    static final String MEMBER = "13800000000";

    private StubServer server;
    private MyOrderActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
        StubSupport.loginAs(server, MEMBER);
    }

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, so a server is never left running into the next
        // test.
        server.stop();
    }

    /**
     * Linear scan over orders[MEMBER] that returns the live JsonObject, so tests can edit an order
     * before opening the screen. It returns null when no order has that id, which
     * deleteAFinishedOrder uses to confirm removal.
     */
    static JsonObject order(StubServer server, String id) {
        for (JsonElement e : server.data.getAsJsonObject("orders").getAsJsonArray(MEMBER)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The type extra picks the opening tab; every test follows open(n) with rows(n), so type n
     * shows the tab at position n.
     */
    private void open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class);
        intent.putExtra("type", type);
        activity = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
    }

    /**
     * Only tabs that have been created have a view, so this returns null until the chosen
     * OrderFragment has been shown; every OrderFragment here is expected to carry a position
     * argument.
     */
    private View tabView(int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment && f.getArguments().getInt("position") == position && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private RecyclerView list(int position) {
        View v = tabView(position);
        return v == null ? null : v.findViewById(R.id.rv_list);
    }

    private int rows(int position) {
        RecyclerView l = list(position);
        // Returns -1 rather than 0 while the tab or its adapter is missing, so a waitUntil on an
        // exact count keeps polling instead of matching a not-yet-built list.
        return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getItemCount();
    }

    /** The row's view, laid out. */
    private View row(int position, int n) {
        RecyclerView l = list(position);
        // An exact 1080-pixel width and an unspecified height give the list a layout pass, so the
        // row at adapter position n has a view holder. Without it,
        // findViewHolderForAdapterPosition can return null and the itemView access throws.
        l.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        l.layout(0, 0, 1080, l.getMeasuredHeight());
        return l.findViewHolderForAdapterPosition(n).itemView;
    }

    /** Pulls the list up through the layout's own load-more path. */
    private static void loadMore(SmartRefreshLayout refresh) {
        // Waits for the layout to be idle so the load-more isn't requested while the first page's
        // load is still running.
        waitUntil(() -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        refresh.autoLoadMore();
    }

    private void confirmTipDialog() {
        // Takes the most recent dialog, so it must follow the click that shows the tip dialog; if
        // no dialog was shown, d is null and the click throws.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void tabsShowOrdersByStatusAndLoadMore() {
        // Eight copies of order 20261206000000, each with a new id and time, make the member's
        // list long enough for a second page: ten rows first, fifteen after one load-more.
        JsonArray mine = server.data.getAsJsonObject("orders").getAsJsonArray(MEMBER);
        for (int i = 0; i < 8; i++) {
            JsonObject copy = order(server, "20261206000000").deepCopy();
            copy.addProperty("id", "2026110100000" + i);
            copy.addProperty("createTime", "2026-11-01 09:0" + i + ":00");
            mine.add(copy);
        }
        open(0);
        waitUntil(() -> rows(0) == 10);
        assertEquals("订单编号：20261210000006", ((TextView) row(0, 0).findViewById(R.id.tv_order_number)).getText().toString());
        assertEquals("待付款", ((TextView) row(0, 0).findViewById(R.id.tv_order_state)).getText().toString());

        SmartRefreshLayout refresh = tabView(0).findViewById(R.id.pull_to_refresh_layout);
        loadMore(refresh);
        waitUntil(() -> rows(0) == 15);

        // The menu buttons switch tabs: ll_menu_two shows position 1 and ll_menu_five position 4,
        // each holding two of the seeded orders.
        activity.findViewById(R.id.ll_menu_two).performClick();
        waitUntil(() -> rows(1) == 2);
        activity.findViewById(R.id.ll_menu_five).performClick();
        waitUntil(() -> rows(4) == 2);
    }

    @Test
    public void cancelAnUnpaidOrder() {
        open(1);
        waitUntil(() -> rows(1) == 2);
        // In the unpaid tab, row 0 is order 20261210000006. After the dialog, btn_two cancels it,
        // the server sets its status to 10, and the row leaves this tab (2 rows become 1).
        row(1, 0).findViewById(R.id.btn_two).performClick();
        confirmTipDialog();
        waitUntil(() -> rows(1) == 1);
        assertEquals(10, order(server, "20261210000006").get("status").getAsInt());
    }

    @Test
    public void deleteAFinishedOrder() {
        open(4);
        waitUntil(() -> rows(4) == 2);
        // Row 1 of the finished tab is order 20261207000001; once it is deleted the server no
        // longer holds it, so order() returns null.
        row(4, 1).findViewById(R.id.btn_two).performClick();
        confirmTipDialog();
        waitUntil(() -> rows(4) == 1);
        assertNull(order(server, "20261207000001"));
    }

    @Test
    public void buyAgainPutsTheItemsInTheCartAndOpensIt() {
        open(4);
        waitUntil(() -> rows(4) == 2);
        row(4, 0).findViewById(R.id.btn_three).performClick();
        // The next screen starts only after the server call, so the test waits for it instead of
        // reading it at once. MainActivity with type 3 is the same target as the cart button on
        // product details.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("type", -1));
        boolean found = false;
        for (JsonElement e : server.data.getAsJsonObject("cart").getAsJsonArray(MEMBER)) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("productId").getAsLong() == 3002 && line.get("count").getAsInt() == 2) {
                found = true;
            }
        }
        assertTrue(found);
    }

    @Test
    public void buyAgainSkipsADelistedItemAndAddsTheRest() {
        // Row 0 of the finished tab is order 20261208000002. Setting its first item's product
        // status to 0 delists that item, and the rest, product 3004 among them, must still reach
        // the cart.
        order(server, "20261208000002").getAsJsonArray("itemList").get(0).getAsJsonObject()
                .getAsJsonObject("product").addProperty("status", 0);
        open(4);
        waitUntil(() -> rows(4) == 2);
        row(4, 0).findViewById(R.id.btn_three).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("type", -1));
        boolean found = false;
        for (JsonElement e : server.data.getAsJsonObject("cart").getAsJsonArray(MEMBER)) {
            found |= e.getAsJsonObject().get("productId").getAsLong() == 3004;
        }
        assertTrue(found);
    }

    @Test
    public void refundAPaidOrderWithinFiveMinutes() {
        // A create time of now, in the yyyy-MM-dd HH:mm:ss text the order data uses, puts the
        // order inside the five-minute refund window when the tab loads.
        order(server, "20261209000004").addProperty("createTime",
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        open(2);
        waitUntil(() -> rows(2) == 1);
        View button = row(2, 0).findViewById(R.id.btn_two);
        assertEquals("申请退款", ((TextView) button).getText().toString());
        button.performClick();
        confirmTipDialog();
        // The status change to 11 is checked in the server's data first, then the confirmation
        // toast.
        waitUntil(() -> order(server, "20261209000004").get("status").getAsInt() == 11);
        waitUntil(() -> "退款申请已提交".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theRefundButtonGoesWhenTheFiveMinutesAreUp() {
        // The order is four minutes old at opening, so the button shows; 61 more seconds take it
        // past the five-minute mark (4:00 + 1:01 = 5:01).
        order(server, "20261209000004").addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() - 4 * 60 * 1000)));
        open(2);
        waitUntil(() -> rows(2) == 1);
        View button = row(2, 0).findViewById(R.id.btn_two);
        assertEquals(View.VISIBLE, button.getVisibility());
        // idleFor advances the main looper's clock and runs whatever was scheduled in that span,
        // which is what hides the button. INVISIBLE, not GONE, is expected.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void goPayOpensThePaymentWindowWithTheOrder() {
        open(1);
        waitUntil(() -> rows(1) == 2);
        row(1, 1).findViewById(R.id.btn_three).performClick();
        // There is no wait here because the payment window starts straight from the click,
        // carrying row 1's order id as the orderid extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PaymentPopUpWindowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20261210000005", next.getStringExtra("orderid"));
    }
}
