// The program's start under Robolectric (the app's host here), with the stand-in server.
// Run by the README's start command: mvn -q test -Dtest=ProgramStart [-Dstart.agree=true]
package com.zenrotor.stub;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrotor.user.R;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.splash.SplashScreensActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server, points the app at it (User.setServerUrl, as set/HttpSetActivity does),
 * starts SplashScreensActivity, follows to the screen it reaches and prints what that screen shows.
 * With -Dstart.agree=true it agrees to the protocol dialog, as a new user would, and follows on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        User.getInstance(RuntimeEnvironment.getApplication()).setServerUrl(server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void start() {
        ActivityController<SplashScreensActivity> splash = Robolectric.buildActivity(SplashScreensActivity.class).setup();
        Activity screen = follow(splash.get());
        if (Boolean.getBoolean("start.agree") && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.agree_btn) != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.agree_btn).performClick();
            screen = follow(screen);
        }
        print(screen);
    }

    /** Lets the app work (network on its threads, the main looper here) until it settles on a screen or dialog. */
    private Activity follow(Activity from) {
        Dialog before = ShadowDialog.getLatestDialog();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                || shadowOf(from).peekNextStartedActivity() != null);
        android.content.Intent next = shadowOf(from).peekNextStartedActivity();
        if (next == null) {
            return from;
        }
        shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            waitUntil(() -> false);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void print(Activity screen) {
        System.out.println("== Screen: " + screen.getClass().getSimpleName());
        for (String text : texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog: " + dialog.getClass().getSimpleName());
            for (String text : texts(dialog.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
    }

    /** The texts of the visible views, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
