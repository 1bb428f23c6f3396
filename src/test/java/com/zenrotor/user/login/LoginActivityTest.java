/*
 * Exercises the login screen, the WeChat answer screen, Alipay login, the server address setting
 * and the web page screen under Robolectric against a StubServer. Phone logins go through
 * requestSmsCode, which waits for the captcha image, reads that captcha's answer from the server's
 * data, types the phone and captcha, and waits for the send button's countdown. submit then types
 * the SMS code, clicks cb_default and presses login. Outcomes are read from the User singleton,
 * the server's token map, the latest toast and the started activities.
 */
package com.zenrotor.user.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenrotor.stub.LoginRoutes;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.login.password.LogInManager;
import com.zenrotor.user.login.password.LoginActivity;
import com.zenrotor.user.set.HttpSetActivity;
import com.zenrotor.user.splash.AuthorizationTipsManager;
import com.zenrotor.user.webview.WebViewActivity;
import com.zenrotor.user.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, the server setting and the web pages, through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Every phone login here uses this number, and the server's SMS code and token lookups are
     * keyed by it.
     */
    private static final String PHONE = "13800138000";
    private StubServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
        // This is the same User instance the screens write to, so assertions see their login
        // state, tokens and server URL.
        user = User.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String shownCaptcha(LoginActivity login) {
        // The image shows only after the captcha request has answered, so the server already holds
        // that captcha. The first key is taken, so only one captcha is expected to exist at this
        // point.
        waitUntil(() -> ((ImageView) login.findViewById(R.id.iv_captcha)).getDrawable() != null);
        String uuid = server.data.getAsJsonObject("captchas").keySet().iterator().next();
        return LoginRoutes.captchaCode(server, uuid);
    }

    private LoginActivity requestSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_graphic_captcha)).setText(shownCaptcha(login));
        login.findViewById(R.id.btn_send_code).performClick();
        // The send button's text changes to a countdown containing "秒" once the send succeeds, so
        // after this wait LoginRoutes.smsCode can read the issued code.
        waitUntil(() -> ((TextView) login.findViewById(R.id.btn_send_code)).getText().toString().contains("秒"));
        return login;
    }

    private void submit(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        // Consent is clicked before login. The second attempt in wrongCodeAndEmptyPhoneAreRefused
        // presses btn_login directly, without calling submit again.
        login.findViewById(R.id.cb_default).performClick();
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void logInWithPhoneAndSmsCodeKeepsTheToken() {
        LoginActivity login = requestSmsCode();
        submit(login, LoginRoutes.smsCode(server, PHONE));
        waitUntil(() -> PHONE.equals(user.getPhone()) && user.isLogin());
        // The token kept in User must map to PHONE in the server's token table, so the stored
        // token is one the server issued for this member.
        assertEquals(PHONE, server.tokens.get(user.getToken()));
        waitUntil(login::isFinishing);
        // Once finishing, the screen hands RESULT_OK back to whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void loginThatCannotReachTheServerSaysSoAndStays() {
        LoginActivity login = requestSmsCode();
        String code = LoginRoutes.smsCode(server, PHONE);
        // The server is stopped only after the code is issued, so just the login call fails. The
        // user must stay logged out and the screen open.
        server.stop();
        submit(login, code);
        // String.valueOf turns a missing toast into the text "null", so startsWith does not fail
        // before a toast exists.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络连接失败"));
        assertFalse(user.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatAnswerKeepsItsCode() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // The same answer is bundled into the launch intent and passed to onResp directly. Its
        // code must end up as User's wx token, and the screen finishes.
        entry.onResp(resp);
        assertEquals("wx-code-1", user.getWxToken());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void alipayLoginWaitsForTheBindingInfoHoweverLateItComes() {
        StubSupport.loginAs(server, PHONE);
        JsonObject alipay = new JsonObject();
        alipay.addProperty("type", 4);
        // The member is given an Alipay (type 4) social account. The social route is then wrapped
        // so its reply is held on a latch, and the params route is wrapped to record that it was
        // called.
        LoginRoutes.member(server, PHONE).getAsJsonArray("social").add(alipay);
        String socialPath = "/client/member/mine/memberInfo/social";
        // The existing handlers are captured before re-routing, so the wrappers can delegate to
        // them and still return the real replies.
        StubServer.Handler social = server.handler("GET", socialPath);
        CountDownLatch answer = new CountDownLatch(1);
        server.route("GET", socialPath, c -> {
            answer.await();
            return social.handle(c);
        });
        StubServer.Handler params = server.handler("POST", "/client/alipayAuthorizationParams");
        AtomicBoolean authorising = new AtomicBoolean();
        server.route("POST", "/client/alipayAuthorizationParams", c -> {
            authorising.set(true);
            return params.handle(c);
        });
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.cb_default).performClick();
        login.findViewById(R.id.btn_alipay_login).performClick();
        // Two seconds of main-looper time pass while the social reply is still held. Only then is
        // it released, and the test expects authorisation parameters to be requested with no other
        // screen started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        answer.countDown();
        waitUntil(authorising::get);
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongCodeAndEmptyPhoneAreRefused() {
        LoginActivity login = requestSmsCode();
        submit(login, "000000");
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(user.isLogin());

        ((EditText) login.findViewById(R.id.et_phone)).setText("");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> "手机号不为空！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wrongImageCaptchaSendsNoSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String shown = shownCaptcha(login);
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_graphic_captcha)).setText(shown.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btn_send_code).performClick();
        waitUntil(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, LoginRoutes.smsCode(server, PHONE));
    }

    @Test
    public void callNeedingLoginOpensLogin() {
        // No one is logged in, so the VIP details call leads to LoginActivity being started.
        // peekNextStartedActivity is used inside the wait so the intent is not consumed between
        // retries.
        StubSupport.await(new LogInManager().getVipDetails());
        waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void serverSettingPointsTheNextCallElsewhere() throws Exception {
        // The second server answers authorizationTips with its own text, so the tips read after
        // saving the setting show which server handled the call. The finally block stops it even
        // when an assertion fails.
        StubServer other = StubServer.start();
        other.data.addProperty("authorizationTips", "另一台服务器");
        try {
            HttpSetActivity set = Robolectric.buildActivity(HttpSetActivity.class).setup().get();
            ((RadioButton) set.findViewById(R.id.rb_custom)).setChecked(true);
            ((EditText) set.findViewById(R.id.et_server_url)).setText(other.url());
            set.findViewById(R.id.confirm_btn).performClick();
            // Confirming stores the URL in User at once, and a new AuthorizationTipsManager's next
            // call goes to the other server.
            assertEquals(other.url(), user.getServerUrl());
            assertTrue(set.isFinishing());
            assertEquals("另一台服务器", StubSupport.await(new AuthorizationTipsManager().getAuthorizationTips()).getData().getContent());
        } finally {
            other.stop();
        }
    }

    @Test
    public void webPageLoadsTheGivenUrl() {
        // The URL comes from Constants.getProtocolUrl, and the WebView shadow's last loaded URL
        // must equal it exactly.
        String url = Constants.getProtocolUrl("用户协议");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "用户协议").putExtra("url", url);
        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
