/*
 * Drives the order confirmation screen end to end against a StubServer started for each test. A
 * member is logged in and NewOrderConfirmationV2Activity is opened with a JSON list of cart line
 * ids. The test waits for the amounts to fill in, works the views, then checks both the screen and
 * the server's JSON data (orders, cart, wallets). Helpers seed carts and wallets straight into
 * server.data, or add addresses through the server's own HTTP route. Call order matters: confirm
 * needs a logged-in member with a cart, and later assertions read the order, payment or coupon
 * state that earlier steps produced.
 */
package com.zenrotor.user.orderconfirm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.address.selectadd.OrderingAddressSelectionActivity;
import com.zenrotor.user.order.benefit.FirstOrderBenefitsActivity;
import com.zenrotor.user.order.details.OrderDetailsActivity;
import com.zenrotor.user.order.list.MyOrderActivity;
import com.zenrotor.user.order.logisticsselection.LogisticsCompanyResult;
import com.zenrotor.user.order.logisticsselection.LogisticsSelectionActivity;
import com.zenrotor.user.order.orderConfirmation.NewOrderConfirmationV2Activity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirming an order from the cart and placing it, through the real screens and network code, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmationTest {

    /** Cart lines 3001 x2 (35.5) and 3002 x1 (28), address 王五, balance 500, coupon 9001 (6 off from 60). */
    private static final String MEMBER = "13800000000";

    /**
     * Started in setUp and stopped in tearDown around every test, so each test reads and changes
     * its own server.data.
     */
    private StubServer server;
    /**
     * Set by confirm, or directly in withoutAnAddressTheOrderIsRefused; text and pay read it, so
     * they must come after one of those.
     */
    private NewOrderConfirmationV2Activity screen;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
        // With the member's orders removed, orders(MEMBER) starts empty, so get(0) in later
        // assertions is the order the test itself placed.
        server.data.getAsJsonObject("orders").remove(MEMBER); // a member with no orders yet
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen as the cart does, for the member's first {@code lines} cart lines, and waits for the amounts. */
    private void confirm(String phone, int lines) {
        StubSupport.loginAs(server, phone);
        // Fails if the member has no cart or fewer than lines entries, since the array is indexed
        // directly; members other than MEMBER need cartOf first.
        JsonArray cart = server.data.getAsJsonObject("cart").getAsJsonArray(phone);
        JsonArray ids = new JsonArray();
        // Only the ids go into the extra, each wrapped as an object like {"id":900}, taken from
        // the start of the cart in its stored order.
        for (int i = 0; i < lines; i++) {
            JsonObject id = new JsonObject();
            id.add("id", cart.get(i).getAsJsonObject().get("id"));
            ids.add(id);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewOrderConfirmationV2Activity.class)
                .putExtra("cartData", ids.toString());
        // setup() runs the screen through create, start, resume and visible before returning it.
        screen = Robolectric.buildActivity(NewOrderConfirmationV2Activity.class, intent).setup().get();
        // Holds until both the total and the available balance show text, because the tests read
        // these straight after confirm returns.
        waitUntil(() -> !text(R.id.tv_total_totalprice).isEmpty() && !text(R.id.tv_available).isEmpty());
    }

    /** Gives the member cart lines of the given products (count 2 each). */
    private void cartOf(String phone, long... products) {
        JsonArray lines = new JsonArray();
        // Line ids start at 900 and rise by one per product, so a one-product cart has exactly the
        // id 900 that withoutAnAddressTheOrderIsRefused sends by hand.
        long id = 900;
        for (long p : products) {
            JsonObject line = new JsonObject();
            line.addProperty("id", id++);
            line.addProperty("productId", p);
            line.addProperty("count", 2);
            lines.add(line);
        }
        // add replaces any cart the member already had, so the cart then holds only these lines,
        // each with count 2.
        server.data.getAsJsonObject("cart").add(phone, lines);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private JsonArray orders(String phone) {
        JsonObject orders = server.data.getAsJsonObject("orders");
        // A member with no entry gets a new empty array rather than null, so size() checks work
        // for members who never ordered.
        return orders.has(phone) ? orders.getAsJsonArray(phone) : new JsonArray();
    }

    private static void toast(String expected) {
        // Only the most recent toast is compared, so an expected toast followed by one with other
        // text is not seen.
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Adds an address to the logged-in member's book through the address area's own route. */
    private void addAddress(String phone) throws Exception {
        // The token is found by scanning server.tokens for the phone, so loginAs must have run for
        // that phone first; if several tokens map to it, the last one iterated is used.
        String token = null;
        for (java.util.Map.Entry<String, String> e : server.tokens.entrySet()) {
            if (e.getValue().equals(phone)) {
                token = e.getKey();
            }
        }
        String json = "{\"name\":\"赵六\",\"phone\":\"" + phone + "\",\"defaultStatus\":1,\"location\":{\"province\":\"云南省\","
                + "\"city\":\"昆明市\",\"area\":\"官渡区\",\"address\":\"关上中路 8 号\"}}";
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.url() + "/client/member/mine/memberAddress/add")
                .header("Authorization", token)
                .post(okhttp3.RequestBody.create(json, okhttp3.MediaType.get("application/json"))).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            // The raw body is checked for code 200, so a refused address fails the test here
            // rather than later on the confirmation screen.
            assertTrue(response.body().string().contains("\"code\":200"));
        }
    }

    private void pay() {
        screen.findViewById(R.id.btn_pay).performClick();
    }

    @Test
    public void confirmShowsAddressLogisticsFeesBalanceAndTotal() {
        confirm(MEMBER, 2);
        assertEquals("王五", text(R.id.tv_name));
        assertEquals("云南省昆明市呈贡区斗南街道斗南花卉市场 A 区 12 号", text(R.id.tv_ship_address_detail));
        // Three is the sum of the two line counts sent, 2 + 1.
        assertEquals("3扎", text(R.id.tv_quantity));
        assertEquals("4.5kg", text(R.id.tv_weight));
        assertEquals("昆明鲜花冷链专线", text(R.id.tv_logistics_name));
        assertEquals("￥14.00", text(R.id.tv_delivery_fee));          // 10 + 2/kg x 4.5kg, less 5
        assertEquals("￥19.00", text(R.id.tv_delivery_fee_reduce));
        assertEquals("￥3.00", text(R.id.tv_packing_fee));
        assertEquals("￥5.00", text(R.id.tv_warm_fee));
        assertEquals("(当前可用￥500.00)", text(R.id.tv_available));
        // The 99 comes from the seeded lines: 2 x 35.5 = 71 plus 1 x 28 = 28.
        assertEquals("￥121.00", text(R.id.tv_total_totalprice));    // 99 goods + 14 + 3 + 5
        // Coupon 9001 applies from 60, and the goods here come to 99, which is why the coupon hint
        // is expected to show.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_there_are_coupon_tips_available).getVisibility());
        assertEquals("鲜花为生鲜商品，下单后请留意物流信息，及时签收。", text(R.id.tv_tips));
    }

    @Test
    public void placeAnOrderLeavesItUnpaidForThePaymentScreen() {
        confirm(MEMBER, 2);
        ((EditText) screen.findViewById(R.id.et_remark)).setText("上午送达");
        CheckBox balance = screen.findViewById(R.id.cbx_quanx_check);
        balance.setChecked(true);
        balance.setChecked(false);   // unticked again: not paid from the balance
        pay();
        // The order is placed by a request before the payment screen starts, hence the wait; that
        // screen is started for a result.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent toPay = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PaymentPopUpWindowActivity.class.getName(), toPay.getComponent().getClassName());
        // The amount handed on is the screen's total, 121.00, without the currency sign.
        assertEquals("121.00", toPay.getStringExtra("total_amount"));

        JsonObject order = orders(MEMBER).get(0).getAsJsonObject();
        assertEquals(toPay.getStringExtra("orderid"), order.get("id").getAsString());
        // Status 1 is what an order keeps when the balance is not used; payFromTheBalance expects
        // 2 once the balance pays.
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("121.00", order.get("finalprice").getAsBigDecimal().toPlainString());
        assertEquals("上午送达", order.get("remark").getAsString());
        assertEquals("王五", order.get("receiverName").getAsString());
        // MEMBER's cart held three lines, and confirm sent the first two, so one remains.
        assertEquals(1, server.data.getAsJsonObject("cart").getAsJsonArray(MEMBER).size());   // the two ordered lines left the cart

        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailsActivity.class).putExtra("orderId", order.get("id").getAsString())).setup().get();
        RecyclerView rows = details.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Measuring and laying out in a fixed 1000 x 4000 box makes the list create its row views,
        // so getChildAt(0) returns the first ordered line instead of null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        assertEquals("A级", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_product_grade)).getText().toString());
        assertEquals("昆明斗南花卉", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_store_name)).getText().toString());
    }

    @Test
    public void payFromTheBalance() {
        confirm(MEMBER, 2);
        ((CheckBox) screen.findViewById(R.id.cbx_quanx_check)).setChecked(true);
        pay();
        toast("支付成功");
        // Paying from the balance skips the payment screen: the order list opens and the
        // confirmation screen closes.
        assertEquals(MyOrderActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(2, orders(MEMBER).get(0).getAsJsonObject().get("status").getAsInt());
        // 500 - 121 = 379; setScale(2) makes the text comparison independent of how many decimals
        // the server stored.
        assertEquals("379.00", server.data.getAsJsonObject("wallets").getAsJsonObject(MEMBER).get("balance").getAsBigDecimal().setScale(2).toPlainString());
    }

    @Test
    public void chooseAUsableCouponAndSeeTheUnusableOnes() throws Exception {
        cartOf("13900000000", 3004);                       // 2 x 40 = 80: coupons from 60, 70, 80 usable
        StubSupport.loginAs(server, "13900000000");
        // The new member needs an address of its own; without one the screen asks for an address,
        // as withoutAnAddressTheOrderIsRefused shows.
        addAddress("13900000000");
        confirm("13900000000", 1);
        // The coupon row opens a dialog, and ShadowDialog hands back the newest dialog, which is
        // this one.
        screen.findViewById(R.id.lly_discount_coupons_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView usable = dialog.findViewById(R.id.rv_coupons);
        RecyclerView unusable = dialog.findViewById(R.id.rv_unable_coupons);
        // Waiting for the first bound row ensures both lists are filled before counting; 3 usable
        // against 10 unusable follows from the 80 of goods.
        waitUntil(() -> usable.findViewHolderForAdapterPosition(0) != null);
        assertEquals(3, usable.getAdapter().getItemCount());
        assertEquals(10, unusable.getAdapter().getItemCount());

        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirming with no coupon picked must be refused.
        toast("请选择优惠券");

        View first = usable.findViewHolderForAdapterPosition(0).itemView;
        // The discount is read from the row rather than fixed, so the checks hold whatever the
        // first usable coupon is worth; a 10 coupon, for example, gives ￥88.00.
        String amount = ((TextView) first.findViewById(R.id.tv_coupon_price)).getText().toString();
        first.findViewById(R.id.lly_xz).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("-￥" + amount, text(R.id.tv_coupon_amount));
        // 80 + delivery (10 + 2 x 3kg - 5 = 11) + packing 2 + insulation 5 = 98, less the coupon
        String total = "￥" + new java.math.BigDecimal("98.00").subtract(new java.math.BigDecimal(amount));
        assertEquals(total, text(R.id.tv_total_totalprice));

        // the address chosen again brings a new quote: the coupon stays off the total
        screen.findViewById(R.id.btn_select_address).performClick();
        Intent toPick = shadowOf(screen).getNextStartedActivityForResult().intent;
        OrderingAddressSelectionActivity pick = Robolectric.buildActivity(OrderingAddressSelectionActivity.class, toPick).setup().get();
        RecyclerView list = pick.findViewById(R.id.rv_list);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_view).performClick();
        // receiveResult hands the picker's result code and intent back to the confirmation screen,
        // as the system does when a started-for-result screen finishes.
        shadowOf(screen).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // settle lets the requests started by the address change end; the total must still equal
        // the coupon-reduced one computed above.
        StubSupport.settle();
        assertEquals(total, text(R.id.tv_total_totalprice));

        pay();
        // Without the balance ticked, the order is created by a request, so the test waits for the
        // server to record it.
        waitUntil(() -> orders("13900000000").size() == 1);
        JsonObject order = orders("13900000000").get(0).getAsJsonObject();
        // The stored discount must equal the amount shown on the coupon row.
        assertEquals(amount, order.getAsJsonObject("coupon").get("discountTotal").getAsString());
    }

    @Test
    public void changeTheShippingAddress() {
        cartOf("13800000001", 3001);
        confirm("13800000001", 1);
        assertEquals("张三", text(R.id.tv_name));
        screen.findViewById(R.id.btn_select_address).performClick();
        Intent toPick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(OrderingAddressSelectionActivity.class.getName(), toPick.getComponent().getClassName());

        OrderingAddressSelectionActivity pick = Robolectric.buildActivity(OrderingAddressSelectionActivity.class, toPick).setup().get();
        RecyclerView list = pick.findViewById(R.id.rv_list);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Row 1 is the member's second address; clicking it only works once the wait above has
        // bound it.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.root_view).performClick();
        shadowOf(screen).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // The name and address are checked right after receiveResult, with no wait.
        assertEquals("李四", text(R.id.tv_name));
        assertEquals("贵州省贵阳市云岩区中华北路 100 号", text(R.id.tv_ship_address_detail));

        // settle before pay, so the requests started by the address change end before the order is
        // placed.
        StubSupport.settle();
        pay();
        waitUntil(() -> orders("13800000001").size() == 1);
        assertEquals("李四", orders("13800000001").get(0).getAsJsonObject().get("receiverName").getAsString());
    }

    @Test
    public void chooseALogisticsCompany() {
        confirm(MEMBER, 2);
        screen.findViewById(R.id.btn_other_logistics_options).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LogisticsSelectionActivity.class.getName(), next.getComponent().getClassName());

        LogisticsSelectionActivity logistics = Robolectric.buildActivity(LogisticsSelectionActivity.class, next).setup().get();
        RecyclerView list = logistics.findViewById(R.id.rv_list);
        // Four companies must be listed and row 1 bound before anything is clicked.
        waitUntil(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(1) != null);
        logistics.findViewById(R.id.btn_submit).performClick();
        // Submitting with no company chosen is refused with a toast.
        toast("请选择物流公司");

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_default).performClick();
        logistics.findViewById(R.id.btn_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(logistics).getResultCode());
        // The chosen company comes back as a Serializable RowsBean under the extra key "address";
        // row 1 is the second company listed.
        LogisticsCompanyResult.RowsBean chosen = (LogisticsCompanyResult.RowsBean) shadowOf(logistics).getResultIntent().getSerializableExtra("address");
        assertEquals("京东物流", chosen.getName());
    }

    @Test
    public void firstOrderBenefits() {
        confirm(MEMBER, 2);
        screen.findViewById(R.id.btn_firstorderbenefits).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FirstOrderBenefitsActivity.class.getName(), next.getComponent().getClassName());

        FirstOrderBenefitsActivity benefits = Robolectric.buildActivity(FirstOrderBenefitsActivity.class, next).setup().get();
        RecyclerView list = benefits.findViewById(R.id.rv_list);
        // Three products must be listed; as with logistics, an empty submit is refused before row
        // 1 is picked.
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(1) != null);
        benefits.findViewById(R.id.btn_submit).performClick();
        toast("请选择商品");

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_default).performClick();
        benefits.findViewById(R.id.btn_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(benefits).getResultCode());
        // A successful submit both sets RESULT_OK and finishes the benefits screen.
        assertTrue(benefits.isFinishing());
    }

    @Test
    public void theAgreementMustBeAccepted() {
        confirm(MEMBER, 2);
        ((CheckBox) screen.findViewById(R.id.iv_default)).setChecked(false);
        pay();
        toast("请阅读并且同意《平台买家协议》和《平台售后理赔规则》");
        // settle lets any pending request end, so an order created late would still break the zero
        // count.
        StubSupport.settle();
        assertEquals(0, orders(MEMBER).size());
    }

    @Test
    public void aBalanceTooSmallIsRefused() {
        cartOf("13800000001", 3001);
        // The wallet holds 20, while the goods alone come to 2 x 35.5 = 71, so the balance cannot
        // cover the order.
        server.data.getAsJsonObject("wallets").add("13800000001", com.google.gson.JsonParser.parseString(
                "{\"balance\": 20, \"inWithdrawalBalance\": 0, \"changes\": [], \"cashOuts\": []}"));
        confirm("13800000001", 1);
        ((CheckBox) screen.findViewById(R.id.cbx_quanx_check)).setChecked(true);   // 20.00 available
        pay();
        toast("余额不足");
        assertEquals(0, orders("13800000001").size());
        // The balance stays 20: nothing is charged when payment is refused.
        assertEquals(20, server.data.getAsJsonObject("wallets").getAsJsonObject("13800000001").get("balance").getAsInt());
    }

    @Test
    public void anEmptyBalanceCannotBeChosen() {
        cartOf("13800000001", 3001);
        // No wallet is seeded for this member, unlike aBalanceTooSmallIsRefused, and the screen
        // itself takes the tick back off.
        confirm("13800000001", 1);
        CheckBox balance = screen.findViewById(R.id.cbx_quanx_check);
        balance.setChecked(true);
        assertFalse(balance.isChecked());
        toast("余额不足，无法使用余额支付");
    }

    @Test
    public void withoutAnAddressTheOrderIsRefused() {
        cartOf("13800000009", 3001);
        StubSupport.loginAs(server, "13800000009");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewOrderConfirmationV2Activity.class)
                .putExtra("cartData", "[{\"id\":900}]");
        // Built directly instead of through confirm, whose wait for the amounts is not used here;
        // settle lets loading end instead.
        screen = Robolectric.buildActivity(NewOrderConfirmationV2Activity.class, intent).setup().get();
        StubSupport.settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_select_address_tip).getVisibility());
        pay();
        toast("请选择收货地址");
        assertEquals(0, orders("13800000009").size());
        // No payment screen is started, so the refusal stops at the toast.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void aRemarkIsCutAt200Characters() {
        confirm(MEMBER, 2);
        EditText remark = screen.findViewById(R.id.et_remark);
        // The new char array holds 210 NUL characters, each replaced by the same character; the
        // field keeps only the first 200.
        remark.setText(new String(new char[210]).replace('\0', '花'));
        assertEquals(200, remark.getText().length());
        assertEquals("(200/200)", text(R.id.tv_count));
        // The expected toast is read from the string resource, so the test follows that resource's
        // wording.
        toast(screen.getString(R.string.tv_srzdtswb));
    }
}
