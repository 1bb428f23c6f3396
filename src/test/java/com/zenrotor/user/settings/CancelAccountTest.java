/*
 * Runs the account cancellation flow against a StubServer. The statement screen requires cb_agree
 * before it starts SMSVerificationActivity. That screen shows the masked phone, loads a captcha,
 * sends an SMS code once the captcha answer is typed, and submits the code. setUp logs in PHONE
 * and reads its member record through LoginRoutes.member. Success is checked against the server's
 * members and token tables and the User singleton, and a wrong code must leave both tables
 * unchanged.
 */
package com.zenrotor.user.settings;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrotor.stub.LoginRoutes;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.logoff.CancelAccountStatementActivity;
import com.zenrotor.user.logoff.CancellationSuccessfulActivity;
import com.zenrotor.user.logoff.SMSVerificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cancelling the account: the statement, the SMS verification, done; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class CancelAccountTest {

    /**
     * Shown masked as 136****6000, keeping the first 3 and last 4 digits.
     */
    private static final String PHONE = "13600136000";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
        StubSupport.loginAs(server, PHONE);
        LoginRoutes.member(server, PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SMSVerificationActivity sendSmsCode() {
        SMSVerificationActivity sms = Robolectric.buildActivity(SMSVerificationActivity.class).setup().get();
        // The wait needs both a captcha on the server and the masked phone on screen. settle runs
        // before the first captcha key is read, since that key is taken as the only one.
        waitUntil(() -> server.data.getAsJsonObject("captchas").size() > 0
                && ((TextView) sms.findViewById(R.id.customTextView)).getText().toString().contains("136****6000"));
        StubSupport.settle();
        String uuid = server.data.getAsJsonObject("captchas").keySet().iterator().next();
        ((EditText) sms.findViewById(R.id.et_graphic_captcha)).setText(LoginRoutes.captchaCode(server, uuid));
        sms.findViewById(R.id.btn_send_code).performClick();
        // The send counts as done once the server holds a code for PHONE and the button has left
        // its initial label.
        waitUntil(() -> LoginRoutes.smsCode(server, PHONE) != null
                && !((TextView) sms.findViewById(R.id.btn_send_code)).getText().toString().equals("获取验证码"));
        return sms;
    }

    private void submit(SMSVerificationActivity sms, String code) {
        ((EditText) sms.findViewById(R.id.et_code)).setText(code);
        sms.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void statementNeedsConsentThenLeadsToVerification() {
        CancelAccountStatementActivity statement = Robolectric.buildActivity(CancelAccountStatementActivity.class).setup().get();
        statement.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> "请先阅读并同意注销须知".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(statement).getNextStartedActivity());

        ((CheckBox) statement.findViewById(R.id.cb_agree)).setChecked(true);
        statement.findViewById(R.id.btn_next).performClick();
        assertEquals(SMSVerificationActivity.class.getName(), shadowOf(statement).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rightSmsCodeCancelsTheAccount() {
        SMSVerificationActivity sms = sendSmsCode();
        submit(sms, LoginRoutes.smsCode(server, PHONE));
        // With the right code, the screen finishes and opens CancellationSuccessfulActivity. The
        // server must drop the member and every token that maps to PHONE.
        waitUntil(sms::isFinishing);
        assertEquals(CancellationSuccessfulActivity.class.getName(), shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
        assertFalse(server.data.getAsJsonObject("members").has(PHONE));
        assertFalse(server.tokens.containsValue(PHONE));

        // The success screen is built separately. Right after setup the user is logged out locally
        // and the screen is still open. After two seconds of main-looper time it starts
        // MainActivity and finishes.
        CancellationSuccessfulActivity success = Robolectric.buildActivity(CancellationSuccessfulActivity.class).setup().get();
        assertFalse(User.getInstance(RuntimeEnvironment.getApplication()).isLogin());
        assertFalse(success.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        assertTrue(success.isFinishing());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        SMSVerificationActivity sms = sendSmsCode();
        String right = LoginRoutes.smsCode(server, PHONE);
        // Whichever of the two fixed codes differs from the issued one is submitted, so the code
        // is wrong.
        submit(sms, right.equals("000000") ? "111111" : "000000");
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sms.isFinishing());
        assertTrue(server.data.getAsJsonObject("members").has(PHONE));
        assertTrue(server.tokens.containsValue(PHONE));
    }
}
