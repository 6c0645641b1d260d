package com.q1.support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.q1.stub.server.SdkServer;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * The game as the tests drive it: a game Activity that inits the SDK through Q1SDKWrapper, with the
 * SDK's servers answered by the stand-in on loopback (reached as the JVM's HTTP proxy).
 */
public final class GameHost {

    private GameHost() {
    }

    public static Activity start() {
        SdkServer.useAsProxy();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1SDKWrapper.init(activity);
        Q1SDKWrapper.onResume();
        return activity;
    }

    /**
     * Runs the main looper until the condition holds, while the SDK's background threads work.
     */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
