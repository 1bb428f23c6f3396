/*
 * Drives MainActivity's home tab under Robolectric against a StubServer that is started before
 * each test and stopped after it. The tests cover binding a city service provider by scanning a
 * code, and choosing the region that the home shows. Each test builds the home through startHome,
 * then uses scan to click the scan button, confirm the tip dialog and hand a result back for the
 * capture screen. Outcomes are read from new toasts through toastAfter, and from the server's own
 * data. Logins are set up on the server with StubSupport.loginAs before the activity is built.
 */
package com.zenrotor.user.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotor.stub.StubServer;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.address.list.AddressListResult;
import com.zenrotor.user.address.selectadd.SelectaddActivity;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.login.password.LoginActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a city service provider by scanning its code, and choosing the region, from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeScanAndRegionTest {

    /**
     * Phone used to log in, and also the key under which the server records the provider binding.
     */
    private static final String PHONE = "13800000001";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test keeps bindings and logins from leaking into the next test;
        // tearDown stops it.
        server = StubSupport.startServer();
        // Both permissions are granted on the application shadow before any activity is built, so
        // permission checks made during the scan flow find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() takes the activity through resume. The wait for five category-grid entries holds the
     * test until the home's asynchronous loads have filled the screen.
     */
    private MainActivity startHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.<GridView>findViewById(R.id.cate_grid).getAdapter().getCount() == 5);
        ShadowDialog.reset(); // the activities dialog
        return main;
    }

    /** Scans a code showing this content, as the scanner screen answers it. */
    private static void scan(MainActivity main, String content) {
        // The scan button first shows a TipDialog. Confirming it is what starts CaptureActivity
        // for a result, so the dialog is checked and confirmed before the started activity is
        // read.
        main.findViewById(R.id.btn_sacn).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog);
        tip.findViewById(R.id.confirm_btn).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        // No capture screen runs: the scanned text is handed back through receiveResult, under the
        // codedContent extra, as an OK result for the same intent.
        Intent data = new Intent().putExtra("codedContent", content);
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, data);
    }

    /**
     * Waits for a toast whose text differs from before and returns it; passing null accepts the
     * first toast of any text. A repeat of the same text does not count as new, so callers pass
     * the previous answer.
     */
    private static String toastAfter(String before) {
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(before));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void scanningAnInviteCodeBindsTheServiceProviderOnce() {
        StubSupport.loginAs(server, PHONE);
        MainActivity main = startHome();
        scan(main, "https://m.example.com/serviceProvider/bind?inviteCode=SP1001");
        assertEquals("绑定成功：成都城市服务商", toastAfter(null));
        // The binding is checked in the server's homeFacilitatorBindings object, keyed by phone,
        // not only in the toast.
        assertEquals("成都城市服务商", server.data.getAsJsonObject("homeFacilitatorBindings").get(PHONE).getAsString());

        // A second scan with a different invite code does not replace the first binding. The toast
        // names the provider already bound, and the success text is passed so the wait ends only
        // on this new toast.
        scan(main, "https://m.example.com/serviceProvider/bind?inviteCode=SP2002");
        assertEquals("您已绑定城市服务商：成都城市服务商", toastAfter("绑定成功：成都城市服务商"));
    }

    @Test
    public void otherCodesAreRefused() {
        StubSupport.loginAs(server, PHONE);
        MainActivity main = startHome();
        scan(main, "https://m.example.com/goods/1001");
        assertEquals("请扫描正确商户二维码喔", toastAfter(null));

        // A bind link with an unknown invite code: only the absence of the success prefix is
        // checked, and the server must hold no binding for the phone afterwards.
        scan(main, "https://m.example.com/serviceProvider/bind?inviteCode=NOPE");
        String answer = toastAfter("请扫描正确商户二维码喔");
        assertFalse(answer.startsWith("绑定成功"));
        assertFalse(server.data.getAsJsonObject("homeFacilitatorBindings").has(PHONE));
    }

    @Test
    public void guestsAreAskedToLogInFirst() {
        // No loginAs here, so the home starts as a guest. The scan tip then carries the tv_dlts
        // text, and confirming it starts LoginActivity for a result.
        MainActivity main = startHome();
        main.findViewById(R.id.btn_sacn).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.tv_dlts), ((TextView) tip.findViewById(R.id.content)).getText().toString());
        tip.findViewById(R.id.confirm_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The region button still works for a guest: it shows a dialog that is a different
        // instance from the login tip.
        main.findViewById(R.id.btn_choice_city).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != tip && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theHomeShowsTheDefaultRegionAndTheChosenAddress() {
        StubSupport.loginAs(server, PHONE);
        // The city is stored on the User singleton before the activity starts, so the home shows
        // it as the region on first display.
        com.zenrotor.user.config.entity.User.getInstance(RuntimeEnvironment.getApplication()).setSelectedCityName("成都市");
        MainActivity main = startHome();
        TextView city = main.findViewById(R.id.tv_city);
        assertEquals("成都市", city.getText().toString());

        main.<LinearLayout>findViewById(R.id.btn_choice_city).performClick();
        // Idling the main looper runs the click's posted work before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult select = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SelectaddActivity.class.getName(), select.intent.getComponent().getClassName());
        // A RowsBean with only area set is returned as the chosen address; the region label then
        // shows that area in place of the city name.
        AddressListResult.RowsBean address = new AddressListResult.RowsBean();
        address.area = "武侯区";
        shadowOf(main).receiveResult(select.intent, Activity.RESULT_OK, new Intent().putExtra("address", address));
        assertEquals("武侯区", city.getText().toString());
    }
}
