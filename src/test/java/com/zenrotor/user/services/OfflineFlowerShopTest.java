/*
 * Fills in the offline flower shop application for a logged-in member and submits it to the stub
 * server. open builds the screen, lets startup work settle, checks that no earlier application is
 * shown, and fills in name, phone and address. pickRegion then walks the province, city and
 * district list dialogs, taking index 0 each time. The first test expects the last-application
 * line to appear with the shop, its status and the joined address. The second expects a missing
 * region and then a malformed phone to be refused, in that order.
 */
package com.zenrotor.user.services;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.offlineflowershop.OfflineFlowerShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Applying for an offline flower shop: region picked province, city, area; the last application shown. */
@RunWith(RobolectricTestRunner.class)
public class OfflineFlowerShopTest {

    private static final String PHONE = "13900139004";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
        StubSupport.loginAs(server, PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private OfflineFlowerShopActivity open(String name, String phone) {
        OfflineFlowerShopActivity screen = Robolectric.buildActivity(OfflineFlowerShopActivity.class).setup().get();
        // Settling first lets queued startup work finish, so the GONE check is made after it and
        // not against the first layout.
        StubSupport.settle();
        assertEquals(View.GONE, screen.findViewById(R.id.tv_last).getVisibility());
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_address)).setText("斗南花卉市场A区12号");
        return screen;
    }

    private static void pickRegion(OfflineFlowerShopActivity screen) {
        screen.findViewById(R.id.tv_region).performClick();
        // The three picks must run in this order, since each one waits for the dialog with its own
        // title before choosing.
        ServicesSupport.pickItem("选择省份", 0);
        ServicesSupport.pickItem("选择城市", 0);
        ServicesSupport.pickItem("选择区县", 0);
        // Choosing index 0 at every level gives the region text checked here, with the parts
        // joined by spaces.
        assertEquals("云南省 昆明市 呈贡区", ((TextView) screen.findViewById(R.id.tv_region)).getText().toString());
    }

    @Test
    public void applyThenLastApplicationShown() {
        OfflineFlowerShopActivity screen = open("花漾花店", "13800138000");
        pickRegion(screen);
        screen.findViewById(R.id.btn_submit).performClick();
        TextView last = screen.findViewById(R.id.tv_last);
        // The line turns visible after the submit is answered. Its text then shows the region
        // without spaces, followed by the address typed in open.
        waitUntil(() -> last.getVisibility() == View.VISIBLE);
        ServicesSupport.toast("申请已提交，请等待审核");
        assertTrue(last.getText().toString().startsWith("最近一次申请：花漾花店（审核中）"));
        assertTrue(last.getText().toString().contains("云南省昆明市呈贡区斗南花卉市场A区12号"));
    }

    @Test
    public void missingRegionAndWrongPhoneAreRefused() {
        OfflineFlowerShopActivity screen = open("花漾花店", "12345");
        // The phone here has only 5 digits and no region is set, yet the region message comes
        // first, so the region is checked before the phone.
        screen.findViewById(R.id.btn_submit).performClick();
        ServicesSupport.toast("请选择所在地区");
        pickRegion(screen);
        screen.findViewById(R.id.btn_submit).performClick();
        // Once the region is set, the same phone is refused, and tv_last stays hidden because
        // nothing was accepted.
        ServicesSupport.toast("手机号格式不正确");
        assertEquals(View.GONE, screen.findViewById(R.id.tv_last).getVisibility());
    }
}
