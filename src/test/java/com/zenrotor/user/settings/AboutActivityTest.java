/*
 * Opens the about screen with a title extra, against a stub server whose newest version is set
 * before each test. The first test sets version 0 and checks the contact fields and the up-to-date
 * text. The second sets 9999 and expects the new-version text. It then goes from the check button
 * through the tip dialog to the update dialog. open is the only way the tests build the screen, so
 * the title always comes from the intent.
 */
package com.zenrotor.user.settings;

import android.content.Intent;
import android.widget.TextView;

import com.zenrotor.stub.StubServer;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.about.AboutActivity;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.dialog.UpdataAppTipDialog;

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
import static org.junit.Assert.assertTrue;

/** About us: the text from the server, and the version check with its update dialogs. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AboutActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class).putExtra("title", "关于我们");
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    private static String text(AboutActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAboutUsAndThatTheVersionIsTheNewest() {
        // Set before open(), because the update text below is awaited without any click.
        server.setNewestVersion(0, false);
        AboutActivity about = open();
        // Only the email field is waited on; once it is filled, the other contact fields are read
        // directly.
        waitUntil(() -> text(about, R.id.tv_email).equals("service@zenrotor.example"));
        assertEquals("关于我们", text(about, R.id.tv_title));
        assertEquals("400-800-1314", text(about, R.id.tv_contact));
        assertEquals("中国云南省昆明市呈贡区斗南花卉市场 8 号", text(about, R.id.tv_address));
        waitUntil(() -> text(about, R.id.tv_update).equals("已是最新版本"));
    }

    @Test
    public void checkingANewerVersionOffersTheUpdate() {
        // With 9999 as the newest version the screen reports a newer version by its name, 1.3.7.
        server.setNewestVersion(9999, false);
        AboutActivity about = open();
        waitUntil(() -> text(about, R.id.tv_update).equals("发现新版本 1.3.7"));
        about.findViewById(R.id.btn_check_updates).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the tip dialog makes the update dialog the latest one, and the assertions
        // right after check it with no wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdataAppTipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
