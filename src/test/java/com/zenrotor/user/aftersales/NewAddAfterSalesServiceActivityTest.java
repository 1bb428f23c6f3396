/*
 * Reaches NewAddAfterSalesServiceActivity the way the app does. open builds OrderDetailsActivity
 * for order 20261209000003, clicks the product row's tv_after_sales, and builds the screen from
 * the intent that click started. Before each test, setUp signs in PHONE, grants camera and storage
 * permissions, and writes a 40 by 40 PNG and a 20000-byte clip.mp4 into the app's external
 * pictures and movies folders. Uploads are counted in the StubServer's "uploads" data, and the
 * submitted request is read back through AfterServiceListManager and AfterSalesDetailsActivity.
 */
package com.zenrotor.user.aftersales;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.aftersales.add.NewAddAfterSalesServiceActivity;
import com.zenrotor.user.aftersales.details.AfterSalesDetailsActivity;
import com.zenrotor.user.aftersales.list.AfterServiceActivity;
import com.zenrotor.user.aftersales.list.AfterServiceListManager;
import com.zenrotor.user.aftersales.list.AfterServiceListResult;
import com.zenrotor.user.order.details.OrderDetailsActivity;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applying for after-sales on an order's product (NewAddAfterSalesServiceActivity, opened from the
 * order's details): the photo tips, three pictures and a video uploaded through /client/file/upload,
 * the type, quantity and phone; a missing type or quantity is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class NewAddAfterSalesServiceActivityTest {

    private static final String PHONE = "13800000000"; // the demo member, with seeded orders

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
        StubSupport.loginAs(server, PHONE);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "flower.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Compressing a real bitmap gives a decodable PNG; the movie file, by contrast, is
            // only zero bytes.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (FileOutputStream out = new FileOutputStream(new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "clip.mp4"))) {
            out.write(new byte[20000]);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opened from the after-sales button of the shipped order 20261209000003's product (3 x 卡罗拉红玫瑰). */
    private static NewAddAfterSalesServiceActivity open() {
        OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailsActivity.class).putExtra("orderId", "20261209000003")).setup().get();
        RecyclerView rows = order.findViewById(R.id.rv_list);
        // The order's single product row is awaited first. The list is then measured and laid out
        // at 1000 by 4000 so that getChildAt(0) has a child to click.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        rows.getChildAt(0).findViewById(R.id.tv_after_sales).performClick();
        return Robolectric.buildActivity(NewAddAfterSalesServiceActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
    }

    private static String text(NewAddAfterSalesServiceActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The dialogs' confirm, then the last dialog's button. */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
    }

    private static void pickType(int index) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = ((AlertDialog) picker).getListView();
        // performItemClick is given a real row view made by the adapter for that index. Index 0
        // gives 质量问题 and index 3 gives 缺货.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }

    @Test
    public void applyWithTipsPicturesAndVideo() {
        NewAddAfterSalesServiceActivity a = open();
        assertEquals("卡罗拉红玫瑰 A级", text(a, R.id.tv_product_name));
        // settle gives pending network answers a second to arrive before the picture steps start.
        StubSupport.settle();

        int[] buttons = {R.id.btn_image_one, R.id.btn_image_two, R.id.btn_image_three};
        int[] shown = {R.id.rl_image_one, R.id.rl_image_two, R.id.rl_image_three};
        String[] tips = {"请拍摄花头、花叶的质量问题特写", "请拍摄破损部位与外包装", "请将花枝与卷尺一同拍摄"};
        for (int i = 0; i < 3; i++) {
            // Each picture button opens a dialog to confirm, then a second dialog with that slot's
            // tip, and then a chooser whose pic button picks the image.
            a.findViewById(buttons[i]).performClick();
            confirm();
            TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.content);
            assertEquals(tips[i], tip.getText().toString());
            confirm();
            ShadowDialog.getLatestDialog().findViewById(R.id.pic).performClick();
            // Copied into a local that does not change, because the lambda cannot capture the
            // changing loop variable i.
            int rl = shown[i];
            waitUntil(() -> a.findViewById(rl).getVisibility() == View.GONE);
        }
        a.findViewById(R.id.btn_video_upload).performClick();
        confirm();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // Three pictures and one video make four entries under uploads. btn_loading_view must also
        // be GONE before the form is filled.
        waitUntil(() -> server.data.getAsJsonObject("uploads").size() == 4);
        waitUntil(() -> a.findViewById(R.id.btn_loading_view).getVisibility() == View.GONE);

        a.findViewById(R.id.btn_select_type).performClick();
        pickType(0);
        assertEquals("质量问题", text(a, R.id.tv_select_type));
        ((EditText) a.findViewById(R.id.et_evaluate)).setText("花头压伤");
        ((EditText) a.findViewById(R.id.et_solution)).setText("退款");
        ((EditText) a.findViewById(R.id.et_number)).setText("2");
        ((EditText) a.findViewById(R.id.et_phone)).setText(PHONE);
        // With type, description, solution, quantity 2 and phone filled in, submit finishes the
        // screen with 提交成功 and starts AfterServiceActivity.
        a.findViewById(R.id.btn_submit).performClick();

        waitUntil(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(AfterServiceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Read back with status array {"1"}: exactly one request, with quantity 2 and status 1.
        AfterServiceListResult mine = StubSupport.await(new AfterServiceListManager().getAfterServiceList(new String[]{"1"}, 1, 10));
        assertEquals(1, mine.getTotal());
        assertEquals(2, mine.getRows().get(0).getQuantity());
        assertEquals(1, mine.getRows().get(0).getStatus());
        // The new request's id opens its details, which name the product 红玫瑰, while the apply
        // screen showed 卡罗拉红玫瑰 A级.
        Intent details = new Intent(RuntimeEnvironment.getApplication(), AfterSalesDetailsActivity.class).putExtra("id", mine.getRows().get(0).getId());
        AfterSalesDetailsActivity opened = Robolectric.buildActivity(AfterSalesDetailsActivity.class, details).setup().get();
        waitUntil(() -> "红玫瑰".equals(((TextView) opened.findViewById(R.id.tv_commodity_name)).getText().toString()));
    }

    @Test
    public void missingTypeOrQuantityIsRefused() {
        NewAddAfterSalesServiceActivity a = open();
        // An empty form stops at the type check first.
        a.findViewById(R.id.btn_submit).performClick();
        StubSupport.settle();
        assertEquals("请选择售后类型", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.btn_select_type).performClick();
        pickType(3);
        assertEquals("缺货", text(a, R.id.tv_select_type));
        ((EditText) a.findViewById(R.id.et_phone)).setText(PHONE);
        // With a type and a phone but no quantity, the quantity check refuses next, and the screen
        // stays open.
        a.findViewById(R.id.btn_submit).performClick();
        StubSupport.settle();
        assertEquals("售后数量不为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
        // The server still holds no requests for this member, so neither refused submit was sent.
        AfterServiceListResult mine = StubSupport.await(new AfterServiceListManager().getAfterServiceList(null, 1, 10));
        assertEquals(0, mine.getTotal());
    }
}
