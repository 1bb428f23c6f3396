/*
 * Starts the splash screen under Robolectric with a fresh StubServer for each test and checks what
 * it shows and where it goes next. shownDialog looks only at the most recently shown dialog, so
 * each check names the dialog type expected on top. The tests cover the protocol dialog on first
 * start with its agree and refuse buttons, a newer server version producing a forced update
 * dialog, and the region kept in User.
 */
package com.zenrotor.user.splash;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenrotor.stub.StubServer;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.StubSupport;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.ProtectDialog;
import com.zenrotor.user.dialog.UpdataAppTipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenrotor.user.StubSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen's jobs, through the real screen, presenter and network code against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreensActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SplashScreensActivity start() {
        // setup() takes the activity through create, start and resume, so any work the splash
        // starts in those steps has begun when this returns.
        return Robolectric.buildActivity(SplashScreensActivity.class).setup().get();
    }

    /**
     * Returns null unless the latest dialog is of the given type and still showing. An older
     * dialog of that type underneath is not seen, and a dismissed one counts as absent.
     */
    private static Dialog shownDialog(Class<? extends Dialog> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return type.isInstance(dialog) && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void firstStartShowsProtocolAndAgreeingLeadsToMain() {
        SplashScreensActivity splash = start();
        waitUntil(() -> shownDialog(ProtectDialog.class) != null);
        Dialog dialog = shownDialog(ProtectDialog.class);
        String tips = ((TextView) dialog.findViewById(R.id.tv_user_protocal_content)).getText().toString();
        assertTrue(tips, tips.contains("用户协议"));

        dialog.findViewById(R.id.agree_btn).performClick();
        // peek leaves the intent in place so that getNextStartedActivity below can still read it.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // agreed once: the next start goes on without the dialog
        ShadowDialog.reset();
        // Because ShadowDialog.reset() dropped the earlier dialog, shownDialog can only see a
        // dialog opened by this second start. The agreement from the first start therefore has to
        // be remembered across screen instances.
        SplashScreensActivity again = start();
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertNull(shownDialog(ProtectDialog.class));
    }

    @Test
    public void refusingTheProtocolCloses() {
        SplashScreensActivity splash = start();
        waitUntil(() -> shownDialog(ProtectDialog.class) != null);
        shownDialog(ProtectDialog.class).findViewById(R.id.refuse_btn).performClick();
        // Refusing is expected to finish the splash at once, so this is checked without waiting,
        // and no other screen may be started.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void newerVersionShowsUpdateDialog() {
        // The server reports newest version 99 with the flag set to true, and the test expects a
        // forced update.
        server.setNewestVersion(99, true);
        SplashScreensActivity splash = start();
        waitUntil(() -> shownDialog(ProtectDialog.class) != null);
        // In this test the update dialog appears only after agreeing, so the protocol dialog has
        // to be passed first.
        shownDialog(ProtectDialog.class).findViewById(R.id.agree_btn).performClick();
        waitUntil(() -> shownDialog(UpdataAppTipDialog.class) != null);
        Dialog update = shownDialog(UpdataAppTipDialog.class);
        // forced: no way to skip it, and the app stays on the splash
        assertEquals(android.view.View.GONE, update.findViewById(R.id.btn_cancel).getVisibility());
        // Runs everything queued on the main looper so that a delayed move to the next screen
        // would have started before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void defaultRegionIsKept() {
        User user = User.getInstance(RuntimeEnvironment.getApplication());
        // The storage type is set to 0 before starting. The test then expects the splash to fill
        // in region id "510100" and the matching city name.
        user.setStorageType(0);
        start();
        waitUntil(() -> "510100".equals(user.getSelectedRegionId()));
        assertEquals("成都市", user.getSelectedCityName());
    }
}
