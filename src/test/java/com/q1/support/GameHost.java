package com.q1.support;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.q1.sdk.abroad.callback.SessionCallback;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.IQ1SdkProductsInfoCallback;
import com.q1.sdk.callback.Q1UserInfo;
import com.q1.stub.server.SdkServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

/**
 * The game as the tests drive it: a game Activity that inits the SDK through Q1SDKWrapper, with the
 * SDK's servers answered by the stand-in on loopback (reached as the JVM's HTTP proxy).
 */
public final class GameHost {

    /** What the game's login callback heard: the user (and how often), or "error:code" / "switch". */
    public static final class Login implements IQ1SdkLoginCallback {
        public volatile Q1UserInfo user;
        public volatile int logins;
        public volatile String error;

        @Override
        public void onLogin(Q1UserInfo userInfo) {
            user = userInfo;
            logins++;
        }

        @Override
        public void onError(int code, String msg) {
            error = "error:" + code;
        }

        @Override
        public void onSwitch(String msg) {
            error = "switch";
        }

        public boolean done() {
            return user != null || error != null;
        }
    }

    private static long lastPay;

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

    /** Starts a login as the game does and waits for the user it ends in. */
    public static Q1UserInfo login(Consumer<IQ1SdkLoginCallback> start) {
        Login cb = new Login();
        start.accept(cb);
        waitUntil(cb::done);
        assertNotNull(cb.error, cb.user);
        return cb.user;
    }

    /** Waits for the screen the SDK starts for a result and hands its answer back through the game. */
    public static ShadowActivity.IntentForResult answerScreen(Activity game) {
        waitUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        Q1SDKWrapper.onActivityResult(screen.requestCode, Activity.RESULT_OK, screen.intent);
        return screen;
    }

    /** Asks for the latest session as the game does: the session, or "failure:code". */
    public static String latestSession() {
        String[] answer = new String[1];
        Q1SDKWrapper.getLatestSession(new SessionCallback() {
            @Override
            public void success(String session) {
                answer[0] = session;
            }

            @Override
            public void failure(int code, String message) {
                answer[0] = "failure:" + code;
            }
        });
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    /** Asks for the products' info as the game does ("id;id"): the JSON answer, or "error:code". */
    public static String productsInfo(String productIds) {
        String[] answer = new String[1];
        Q1SDKWrapper.SetProductIds(productIds, new IQ1SdkProductsInfoCallback() {
            @Override
            public void onSuccess(String json) {
                answer[0] = json;
            }

            @Override
            public void onError(int code, String msg) {
                answer[0] = "error:" + code;
            }
        });
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    /** Waits out the SDK's two-second guard against a repeated pay tap (it lives on across tests). */
    public static void payTap() throws InterruptedException {
        Thread.sleep(Math.max(0, lastPay + 2100 - System.currentTimeMillis()));
        lastPay = System.currentTimeMillis();
    }

    /** How many requests the server stand-in took whose "METHOD url" contains path. */
    public static int requests(String path) {
        int n = 0;
        for (String request : SdkServer.requests()) {
            n += request.contains(path) ? 1 : 0;
        }
        return n;
    }

    /** How many report logs of this action the server took on a path ending with path. */
    public static int reports(String path, String action) throws Exception {
        int n = 0;
        for (String body : SdkServer.reports(path)) {
            n += action.equals(new JSONObject(body).optString("action")) ? 1 : 0;
        }
        return n;
    }

    /** The newest report log of this action the server took on a path ending with path, or null. */
    public static JSONObject report(String path, String action) throws Exception {
        JSONObject found = null;
        for (String body : SdkServer.reports(path)) {
            JSONObject report = new JSONObject(body);
            found = action.equals(report.optString("action")) ? report : found;
        }
        return found;
    }

    /** The SDK's ThinkingData instance (the stand-in records what it is given). */
    public static ThinkingAnalyticsSDK thinking() {
        return ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(RuntimeEnvironment.getApplication(), MetaUtils.thinkingAppId(), ""));
    }

    /** The properties of the newest ThinkingData event of this name, or null. */
    public static JSONObject event(String name) {
        JSONObject found = null;
        for (ThinkingAnalyticsSDK.Event e : thinking().getEvents()) {
            found = name.equals(e.name) ? e.properties : found;
        }
        return found;
    }
}
