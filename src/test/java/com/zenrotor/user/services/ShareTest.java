/*
 * Checks the promotion screens for a logged-in member against the stub server. The first test
 * waits for the flower poster's invitation figures, rebate texts and two lists to load. It then
 * tries to share without the sharing client installed and expects the install message. The second
 * test follows the face-to-face button into the share screen, waits for its QR image and product
 * list, and saves the poster. The last test only checks that the product poster opens with type 1
 * and does not finish.
 */
package com.zenrotor.user.services;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.flowerposter.FlowerposterActivity;
import com.zenrotor.user.share.ProductPosterActivity;
import com.zenrotor.user.share.ShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Share and promote: the flower poster's figures, WeChat sharing (no WeChat here), the share poster, the product poster. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
        StubSupport.loginAs(server, "13900139005");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void flowerPosterShowsSummaryAndMembers() {
        FlowerposterActivity poster = Robolectric.buildActivity(FlowerposterActivity.class).setup().get();
        // The invitation count and order figure are polled. tv_store_number is then asserted
        // without waiting, once both have loaded.
        waitUntil(() -> "3".equals(text(poster, R.id.tv_invitation_number)));
        waitUntil(() -> "128.5".equals(text(poster, R.id.tv_invitation_order)));
        assertEquals("3", text(poster, R.id.tv_store_number));
        // The rebate percentage is polled on its own, and the fixed-amount text is then read
        // directly.
        waitUntil(() -> "首单返5%".equals(text(poster, R.id.tv_hk_percent)));
        assertEquals("首单返10元", text(poster, R.id.tv_sdhk_money));
        assertEquals(2, ((RecyclerView) poster.findViewById(R.id.rv_sale_list)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) poster.findViewById(R.id.rv_sys_help)).getAdapter().getItemCount());

        // The sharing client is not installed in the test environment, so this click ends in the
        // install message instead of a share.
        poster.findViewById(R.id.btn_wechat).performClick();
        ServicesSupport.toast("您还未安装微信客户端");
    }

    @Test
    public void sharePosterWithCodeAndProducts() {
        FlowerposterActivity poster = Robolectric.buildActivity(FlowerposterActivity.class).setup().get();
        poster.findViewById(R.id.btn_facing_each_other).performClick();
        // The started intent is read straight after the click, with no wait.
        Intent next = shadowOf(poster).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        ImageView qr = share.findViewById(R.id.iv_qrcode);
        // Polls until the QR view holds a drawable, then until the product list has at least one
        // row.
        waitUntil(() -> qr.getDrawable() != null);
        RecyclerView products = share.findViewById(R.id.rv_list);
        waitUntil(() -> products.getAdapter().getItemCount() > 0);
        // The time text only has to be filled; its value is not checked.
        assertFalse(text(share, R.id.tv_time).isEmpty());

        // from Android 10 on the poster is saved without asking for the storage permission
        share.findViewById(R.id.btn_share).performClick();
        // The success toast after the click shows that the save completed without any dialog being
        // answered.
        ServicesSupport.toast("图片已经保存到相册");
    }

    @Test
    public void productPosterOpens() {
        ProductPosterActivity poster = Robolectric.buildActivity(ProductPosterActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        // Only creation is checked: with type 1 the screen must not finish itself during setup.
        assertFalse(poster.isFinishing());
    }
}
