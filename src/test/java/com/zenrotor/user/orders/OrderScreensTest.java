/*
 * Tests the screens that follow an existing order: order and logistics details, the payment popup,
 * evaluation with a picture and a merchant complaint. Each test runs against a freshly started
 * StubServer with OrdersListTest.MEMBER logged in. Activities are opened through Robolectric with
 * plain intents and driven by clicks. Toasts are read after the main looper idles, and the records
 * the server wrote into server.data are checked, with order statuses read through
 * OrdersListTest.order. Picture tests first write a PNG into the app's pictures folder and grant
 * permissions, go through the photo dialogs, then wait for the upload before the final submit.
 */
package com.zenrotor.user.orders;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.order.complaint.MerchantComplaintsActivity;
import com.zenrotor.user.order.complaintsuccessful.ComplaintSuccessfulActivity;
import com.zenrotor.user.order.details.OrderDetailsActivity;
import com.zenrotor.user.order.evaluate.AddEvaluationActivity;
import com.zenrotor.user.order.logistics.LogisticsDetailsActivity;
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

import java.io.File;
import java.io.FileOutputStream;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order details and logistics, paying, evaluating and complaining, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    /**
     * Shared with OrdersListTest, whose order helper order() reuses to read the orders below.
     */
    private static final String MEMBER = OrdersListTest.MEMBER;

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
        // Logging in here makes every test act as MEMBER.
        StubSupport.loginAs(server, MEMBER);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String toast() {
        // Idling first runs work posted to the main thread, so a toast shown from such work is
        // visible when it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static Intent startedFrom(Activity a) {
        // Waits because a start can follow a server answer; getNextStartedActivity then takes it
        // off the queue, so each call needs its own start.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** A picture in the folder the picker stand-in picks from. */
    private static void pictureInGallery() throws Exception {
        File folder = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdirs because the folder may not exist yet; the 8 x 8 bitmap is written as PNG at
        // quality 100.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "flower.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Camera and storage permissions are granted up front so the photo flow does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Taps the grid's "add a picture" cell. */
    private static void tapAddPicture(android.widget.GridView grid) {
        // A new cell view is asked for at position 0, with no view to reuse, and its upload_view
        // is clicked.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.upload_view).performClick();
    }

    /** Asks, chooses the album in the photo dialog; the picture is picked and uploaded. */
    private static void pickPicture(Runnable select) {
        select.run();
        // Two dialogs come in turn: the first is confirmed, then the album choice is clicked on
        // the newer dialog; each lookup takes the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pic).performClick();
    }

    @Test
    public void detailsShowTheOrderAndItsLogistics() {
        OrderDetailsActivity a = open(OrderDetailsActivity.class, intent(OrderDetailsActivity.class).putExtra("orderId", "20261209000003"));
        // Fields are read only after the logistics block is visible, so they are not checked
        // before the details have arrived.
        waitUntil(() -> a.findViewById(R.id.rl_logistics_info).getVisibility() == View.VISIBLE);
        assertEquals("已发货", text(a, R.id.tv_sho_title));
        assertEquals("20261209000003", text(a, R.id.tv_order_odd));
        assertEquals("云南省昆明市呈贡区斗南花卉市场1号", text(a, R.id.tv_ship_address_detail));
        assertTrue(text(a, R.id.tv_logistics_info).startsWith("昆明转运中心"));

        a.findViewById(R.id.ly_djtb).performClick();
        Intent next = startedFrom(a);
        // Tapping the logistics strip opens the tracking screen, which must show the waybill
        // number and two tracking steps.
        LogisticsDetailsActivity l = open(LogisticsDetailsActivity.class, next);
        assertEquals("SF1234567890", text(l, R.id.tv_order_odd));
        RecyclerView steps = l.findViewById(R.id.rv_logistics);
        assertEquals(2, steps.getAdapter().getItemCount());
    }

    @Test
    public void payChoosesAWayAndTheResultIsUnpaid() {
        Intent in = intent(PaymentPopUpWindowActivity.class).putExtra("orderid", "20261210000006").putExtra("total_amount", "101.00");
        PaymentPopUpWindowActivity a = open(PaymentPopUpWindowActivity.class, in);
        assertEquals("￥101.00", text(a, R.id.tv_money));

        a.findViewById(R.id.confirm_btn).performClick();
        // Confirming with no payment way chosen is refused.
        assertEquals("请选择支付方式", toast());

        a.findViewById(R.id.zfb_rl).performClick();
        a.findViewById(R.id.confirm_btn).performClick();
        waitUntil(a::isFinishing);
        assertEquals("未支付", toast());
        // After choosing zfb_rl, the popup finishes with RESULT_OK and an unpaid toast; exactly
        // one payment is recorded, and the order keeps status 1.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject payments = server.data.getAsJsonObject("orderPayments");
        assertEquals(1, payments.size());
        assertEquals(1, order("20261210000006").get("status").getAsInt());

        // an order already paid: the server's answer is shown, nothing more
        PaymentPopUpWindowActivity paid = open(PaymentPopUpWindowActivity.class,
                intent(PaymentPopUpWindowActivity.class).putExtra("orderid", "20261209000004").putExtra("total_amount", "50.00"));
        paid.findViewById(R.id.zfb_rl).performClick();
        paid.findViewById(R.id.confirm_btn).performClick();
        // Waited for, since this toast follows the server's answer.
        waitUntil(() -> "该订单不需要支付".equals(toast()));
    }

    @Test
    public void evaluateAnOrderWithAPicture() throws Exception {
        pictureInGallery();
        // The evaluation screen is reached from the order list, so its intent carries what the
        // list sends.
        Intent fromList = evaluateIntent();
        AddEvaluationActivity a = open(AddEvaluationActivity.class, fromList);
        LinearLayout items = a.findViewById(R.id.linerAdd);
        // One child view per product of the order, two here.
        assertEquals(2, items.getChildCount());

        a.findViewById(R.id.btn_submit).performClick();
        // Submitting with no content at all is refused.
        assertEquals("请至少填写一个商品的评价内容", toast());

        View first = items.getChildAt(0);
        ((AppCompatRatingBar) first.findViewById(R.id.ratingBar)).setRating(5);
        ((EditText) first.findViewById(R.id.et_content)).setText("花很新鲜");
        pickPicture(() -> tapAddPicture(first.findViewById(R.id.pic_grid)));
        a.findViewById(R.id.btn_submit).performClick();
        // A submit while the picture is still uploading is refused.
        assertEquals("图片正在上传中，请稍后再提交", toast());
        // Exactly one upload must appear; settle then lets the screen take in the result before
        // the next submit.
        waitUntil(() -> server.data.getAsJsonObject("uploads").size() == 1);
        StubSupport.settle();

        a.findViewById(R.id.btn_submit).performClick();
        Intent next = startedFrom(a);
        assertEquals(ComplaintSuccessfulActivity.class.getName(), next.getComponent().getClassName());
        JsonArray evaluations = server.data.getAsJsonArray("orderEvaluations");
        assertEquals(1, evaluations.size());
        JsonObject e = evaluations.get(0).getAsJsonObject();
        assertEquals("花很新鲜", e.get("content").getAsString());
        assertTrue(e.get("picUrls").getAsString().contains("/files/"));
        // Evaluating moves the order to status 5.
        assertEquals(5, order("20261208000002").get("status").getAsInt());
    }

    @Test
    public void complainAboutAMerchantWithAPicture() throws Exception {
        pictureInGallery();
        Intent in = intent(MerchantComplaintsActivity.class).putExtra("orderId", "20261208000002")
                .putExtra("orderItemId", "20261208000002-1").putExtra("shopId", 201L);
        MerchantComplaintsActivity a = open(MerchantComplaintsActivity.class, in);

        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择投诉类型", toast());

        RecyclerView types = a.findViewById(R.id.rv_list);
        // Measuring 1080 wide with unbounded height and laying out at the measured height lets the
        // list bind its rows, so row 2 has a holder.
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        types.layout(0, 0, 1080, types.getMeasuredHeight());
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((EditText) a.findViewById(R.id.ed_phone)).setText(MEMBER);
        a.findViewById(R.id.btn_submit).performClick();
        // With a type and a phone but no content, the submit is refused.
        assertEquals("请写下反馈内容", toast());

        ((EditText) a.findViewById(R.id.et_content)).setText("发货太慢了");
        pickPicture(() -> tapAddPicture(a.findViewById(R.id.pic_grid)));
        waitUntil(() -> server.data.getAsJsonObject("uploads").size() == 1);
        StubSupport.settle();
        a.findViewById(R.id.btn_submit).performClick();
        Intent next = startedFrom(a);
        assertEquals(ComplaintSuccessfulActivity.class.getName(), next.getComponent().getClassName());
        ComplaintSuccessfulActivity done = open(ComplaintSuccessfulActivity.class, next);
        assertNotNull(text(done, R.id.tv_successful_prompt));

        JsonObject c = server.data.getAsJsonArray("orderComplaints").get(0).getAsJsonObject();
        assertEquals("发货慢", c.get("type").getAsString());
        assertEquals("发货太慢了", c.get("content").getAsString());
        // The voucher holds a URL under /files/, like the evaluation's picUrls.
        assertTrue(c.get("voucher").getAsString().contains("/files/"));
    }

    /** The list's "去评价" fetches the order's details and opens the evaluation with them. */
    private Intent evaluateIntent() {
        com.zenrotor.user.order.list.MyOrderActivity list = open(com.zenrotor.user.order.list.MyOrderActivity.class,
                intent(com.zenrotor.user.order.list.MyOrderActivity.class).putExtra("type", 4));
        // A one-element array because the lambda can only read effectively final locals; it
        // carries the found list out of waitUntil.
        RecyclerView[] rv = new RecyclerView[1];
        waitUntil(() -> {
            for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose view exists and whose position argument is 4 is used.
                if (f.getView() != null && f.getArguments().getInt("position") == 4) {
                    rv[0] = f.getView().findViewById(R.id.rv_list);
                }
            }
            // Two orders must be listed in that fragment's list before a row is clicked.
            return rv[0] != null && rv[0].getAdapter().getItemCount() == 2;
        });
        // Measured and laid out like the complaint types, so row 0 has a holder to click.
        rv[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv[0].layout(0, 0, 1080, rv[0].getMeasuredHeight());
        // btn_two on row 0 must start AddEvaluationActivity, as checked below.
        rv[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_two).performClick();
        Intent next = startedFrom(list);
        assertEquals(AddEvaluationActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private JsonObject order(String id) {
        // Reads the order with this id from the server's data.
        return OrdersListTest.order(server, id);
    }
}
