/*
 * Tests binding and unbinding WeChat and Alipay after phone verification against a StubServer,
 * with MEMBER logged in by setUp. open builds each screen with a MineResult parsed from the
 * server's member record as the "mBean" extra. WalletTestSupport.verifyPhone then completes the
 * picture code and SMS code steps, and its last argument is null in the success paths. Bindings
 * live in the member's "social" array, where bound seeds entries and social() reads them back. In
 * that array, type 3 is asserted after a WeChat bind and type 4 is used for Alipay.
 */
package com.zenrotor.user.wallet;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrotor.stub.LoginRoutes;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.accountandsecurity.bind.BindAlipayActivity;
import com.zenrotor.user.accountandsecurity.bind.BindWeChatActivity;
import com.zenrotor.user.accountandsecurity.unbind.UnbindAlipayActivity;
import com.zenrotor.user.accountandsecurity.unbind.UnbindWeChatActivity;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.mine.MineResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.zenrotor.user.StubSupport.waitUntil;
import static com.zenrotor.user.wallet.WalletTestSupport.MEMBER;
import static com.zenrotor.user.wallet.WalletTestSupport.verifyPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Binding and unbinding WeChat and Alipay after phone verification (picture code, SMS code).
 * The third parties are stand-ins: WeChat's answer is the code kept as User's wx token (no WeChat
 * entry screen is in the sources); Alipay's AuthTask answers "cancelled".
 */
@RunWith(RobolectricTestRunner.class)
public class BindUnbindTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
        StubSupport.loginAs(server, MEMBER);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonArray social() {
        // This returns the array inside the server's member record, so the server's additions and
        // removals show on the next call.
        return LoginRoutes.member(server, MEMBER).getAsJsonArray("social");
    }

    private void bound(int type) {
        JsonObject account = new JsonObject();
        account.addProperty("type", type);
        social().add(account);
    }

    /** The screen as the wallet opens it, with the member it read. */
    private <T extends Activity> ActivityController<T> open(Class<T> screen) {
        MineResult mine = new MineResult();
        // Gson turns the server's member JSON into MineResult.DataBean, so the screen gets the
        // same phone and social data the server holds. The controller is returned rather than the
        // activity, so tests can pause and resume the screen.
        mine.data = new Gson().fromJson(LoginRoutes.member(server, MEMBER), MineResult.DataBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("mBean", mine);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    @Test
    public void bindWeChatAfterPhoneVerification() {
        ActivityController<BindWeChatActivity> controller = open(BindWeChatActivity.class);
        BindWeChatActivity activity = controller.get();
        verifyPhone(activity, server, MEMBER, null);
        // verified: WeChat is asked; coming straight back counts as not authorised, as the code has it
        waitUntil(() -> LoginRoutes.smsCode(server, MEMBER) == null);
        StubSupport.settle();
        // Pausing and resuming plays the return from WeChat. With no wx token saved, the bind
        // fails with a toast and social stays empty.
        controller.pause().resume();
        waitUntil(() -> "绑定失败，请确认已授权".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, social().size());
        // with WeChat's code kept (what WeChat's answer leaves in User), the screen binds when shown again
        User.getInstance(activity).saveWxToken("wx-code-1");
        // With a wx token saved, the next resume binds and finishes, leaving one type 3 entry at
        // index 0.
        controller.pause().resume();
        waitUntil(activity::isFinishing);
        assertEquals(3, social().get(0).getAsJsonObject().get("type").getAsInt());
    }

    @Test
    public void bindWeChatOnComingBackAuthorised() {
        ActivityController<BindWeChatActivity> controller = open(BindWeChatActivity.class);
        BindWeChatActivity activity = controller.get();
        verifyPhone(activity, server, MEMBER, null);
        waitUntil(() -> LoginRoutes.smsCode(server, MEMBER) == null);
        StubSupport.settle();
        User.getInstance(activity).saveWxToken("wx-code-1");
        controller.pause().resume();
        waitUntil(activity::isFinishing);
        assertEquals(3, social().get(0).getAsJsonObject().get("type").getAsInt());
    }

    @Test
    public void alipayAsksAuthorisationAfterPhoneVerification() {
        BindAlipayActivity activity = open(BindAlipayActivity.class).get();
        verifyPhone(activity, server, MEMBER, null);
        // the Alipay stand-in answers "cancelled": no code, so nothing is bound
        waitUntil(() -> "授权码不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, social().size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unbindWeChatAndAlipayAfterPhoneVerification() {
        // Both accounts are seeded. Unbinding WeChat leaves 1 entry, and unbinding Alipay
        // afterwards leaves 0.
        bound(3);
        bound(4);
        UnbindWeChatActivity wechat = open(UnbindWeChatActivity.class).get();
        verifyPhone(wechat, server, MEMBER, null);
        waitUntil(wechat::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, social().size());

        UnbindAlipayActivity alipay = open(UnbindAlipayActivity.class).get();
        verifyPhone(alipay, server, MEMBER, null);
        waitUntil(alipay::isFinishing);
        assertEquals(0, social().size());
    }

    @Test
    public void unbindAlipayWithoutAPhoneStillGetsItsCaptcha() {
        // The member's phone is set to JSON null before the screen reads the record. The captcha
        // image must still load, and the test then taps it.
        LoginRoutes.member(server, MEMBER).addProperty("phone", (String) null);
        UnbindAlipayActivity activity = open(UnbindAlipayActivity.class).get();
        ImageView captcha = activity.findViewById(R.id.iv_captcha);
        waitUntil(() -> captcha.getDrawable() != null);
        captcha.performClick();
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        bound(4);
        UnbindAlipayActivity activity = open(UnbindAlipayActivity.class).get();
        // The code is chosen to differ from whatever the server holds for MEMBER. The Alipay entry
        // stays, and the screen stays open.
        verifyPhone(activity, server, MEMBER, "000000".equals(LoginRoutes.smsCode(server, MEMBER)) ? "111111" : "000000");
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, social().size());
        assertFalse(activity.isFinishing());
    }
}
