/*
 * Drives the settings screen against a stub server, reading the User instance in setUp. One test
 * logs in and clicks each entry, checking the started activity and its title or url extra. Another
 * runs logged out: the personal data entry must ask through a tip dialog before opening the login
 * screen, and the cancel entry must start nothing. The last test logs in, confirms logout and
 * checks that both the local session and the server token are gone. clickAndGetStarted returns the
 * intent a click produced, or null if there was none.
 */
package com.zenrotor.user.settings;

import android.content.Intent;
import android.widget.TextView;

import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.about.AboutActivity;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.information.UserInformationActivity;
import com.zenrotor.user.login.password.LoginActivity;
import com.zenrotor.user.logoff.CancelAccountStatementActivity;
import com.zenrotor.user.privacystatement.PrivacyStatementActivity;
import com.zenrotor.user.set.SetActivity;
import com.zenrotor.user.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.zenrotor.user.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: its entries, login asked first, and logging out, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    private static final String PHONE = "13900139000";
    private StubServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
        // The user object is fetched here and read after the screen acts, so its login state shows
        // what loginAs and logout did.
        user = User.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent clickAndGetStarted(SetActivity set, int id) {
        set.findViewById(id).performClick();
        // getNextStartedActivity also takes the intent off Robolectric's queue, so each click's
        // result is read on its own.
        return shadowOf(set).getNextStartedActivity();
    }

    private void confirmLatestTipDialog() {
        // The cast requires the latest dialog to be a TipDialog; any other dialog makes it throw a
        // ClassCastException.
        TipDialog dialog = (TipDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void entriesOpenTheirScreens() {
        // Entries open their screens directly only when logged in; the next test covers the
        // logged-out case.
        StubSupport.loginAs(server, PHONE);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("设置", ((TextView) set.findViewById(R.id.tv_title)).getText().toString());

        assertEquals(UserInformationActivity.class.getName(), clickAndGetStarted(set, R.id.btn_personal_data).getComponent().getClassName());
        Intent about = clickAndGetStarted(set, R.id.btn_about_us);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", about.getStringExtra("title"));
        // Contact us and privacy terms are checked only by their title extras.
        assertEquals("联系我们", clickAndGetStarted(set, R.id.btn_contact_us).getStringExtra("title"));
        Intent agreement = clickAndGetStarted(set, R.id.btn_user_agreement);
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement page is served by the stub server, so its url starts with the server
        // address.
        assertTrue(agreement.getStringExtra("url").startsWith(server.url()));
        assertEquals("隐私条款", clickAndGetStarted(set, R.id.btn_privacy_terms).getStringExtra("title"));
        assertEquals(PrivacyStatementActivity.class.getName(), clickAndGetStarted(set, R.id.btn_privacy_management).getComponent().getClassName());
        assertEquals(CancelAccountStatementActivity.class.getName(), clickAndGetStarted(set, R.id.btn_cancel_account).getComponent().getClassName());
    }

    @Test
    public void entriesNeedingLoginAskForItFirst() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.btn_personal_data).performClick();
        // The first click starts nothing; the login screen opens only after the tip dialog is
        // confirmed.
        assertEquals(null, shadowOf(set).getNextStartedActivity());
        confirmLatestTipDialog();
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        set.findViewById(R.id.btn_cancel_account).performClick();
        // Cancel account also starts nothing while logged out.
        assertEquals(null, shadowOf(set).getNextStartedActivity());
    }

    @Test
    public void logOutEndsTheSession() {
        StubSupport.loginAs(server, PHONE);
        // The token is saved before logout so the server can be checked for its removal
        // afterwards.
        String token = user.getToken();
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.btn_logout).performClick();
        confirmLatestTipDialog();
        // The finishing screen marks logout as done, and only then are the local state and the
        // server tokens checked.
        waitUntil(set::isFinishing);
        assertFalse(user.isLogin());
        assertFalse(server.tokens.containsKey(token));
    }
}
