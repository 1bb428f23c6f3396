package com.zenrotor.user;

import android.os.Looper;

import com.quarinia.dm.networklib.NetworkEngine;
import com.zenrotor.stub.StubServer;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.config.hander.HeaderUtil;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the stand-in server, waiting for the app's network work, a logged-in member. */
public final class StubSupport {

    private StubSupport() {
    }

    /** Starts the stand-in server and points the app at it, as set/HttpSetActivity does. */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start();
        User user = User.getInstance(RuntimeEnvironment.getApplication());
        user.setServerUrl(server.url());
        // Logging out clears any member left by an earlier test. The headers are then rebuilt from
        // this fresh user state and the new server URL.
        user.logout();
        NetworkEngine.getInstance().refreshHeader(HeaderUtil.getHeaders(RuntimeEnvironment.getApplication()));
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds; network calls run on their own threads. */
    public static void waitUntil(BooleanSupplier done) {
        // Gives up with a failed assertion after 10 s of wall time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances the main looper's clock so delayed posts run, including the one-second
            // ticks. The sleep gives network threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first answer of an app call (answers arrive on the main looper, which this runs). */
    public static <T> T await(rx.Observable<T> call) {
        java.util.concurrent.atomic.AtomicReference<T> answer = new java.util.concurrent.atomic.AtomicReference<>();
        // Errors are swallowed, so a failing call shows up as the "timed out" assertion rather
        // than as its exception.
        call.subscribe(answer::set, e -> { });
        waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    /** Lets pending network answers arrive and be handled. */
    public static void settle() {
        // Waits one real second while still running the main looper.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** A member logged in with this phone, as LoginActivity leaves it: token kept and sent. */
    public static void loginAs(StubServer server, String phone) {
        // The random token is registered with the server against this phone, so the server accepts
        // it as that member. Clearing server.tokens later leaves the app sending a token the
        // server no longer knows.
        String token = UUID.randomUUID().toString();
        server.tokens.put(token, phone);
        User user = User.getInstance(RuntimeEnvironment.getApplication());
        user.setToken(token);
        user.setPhone(phone);
        user.statusToLogin();
    }
}
