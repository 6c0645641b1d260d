/*
 * Checks Q1SDKWrapper's init and environment handling: what init fetches from SdkServer and reads
 * from the package meta data, and how a missing app key is reported in the start log. It also
 * covers how setRegion and setDebug choose the reported environment, and that a sign-in screen's
 * result reaches only the sign-in waiting for it. startLog reads the newest /v2/AppStartLog report
 * of an action from SdkServer, and waitUntil polls it until it is non-null.
 */
package com.q1.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.q1.sdk.abroad.util.DigestUtils;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.Q1UserInfo;
import com.q1.sdk.abroad.util.SpUtils;
import com.q1.stub.server.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Q1SDKWrapperTest {

    /** The newest start-log report with this action, or null. */
    private static JSONObject startLog(String action) throws Exception {
        return GameHost.report("/v2/AppStartLog", action);
    }

    @Test
    public void initFetchesSettingsTimeDeveloperConfigAndTexts() {
        // Set before start so that init fetches this ServiceURL and stores it in SpUtils, which
        // the wait then checks.
        SdkServer.appSettings().put("ServiceURL", "http://support.dev.sdk.example");
        GameHost.start();
        GameHost.waitUntil(() -> "http://support.dev.sdk.example".equals(SpUtils.getString("ServiceURL"))
                && GameHost.requests("accounts/date") > 0 && GameHost.requests("appsetting/developer") > 0
                && GameHost.requests("appsetting/language") > 0);
        assertEquals("1001", Q1SDKWrapper.appId());
        assertEquals("example-debug-key", Q1SDKWrapper.appKey());
        assertEquals(8, Q1SDKWrapper.pid());
        assertEquals("ad1", Q1SDKWrapper.radid());
        assertEquals("rs1", Q1SDKWrapper.rsid());
        // imeiMD5 is checked as derived from uuid: it must equal DigestUtils.getMD5 of uuid.
        assertEquals(DigestUtils.getMD5(Q1SDKWrapper.uuid()), Q1SDKWrapper.imeiMD5());
        assertFalse(Q1SDKWrapper.isEmulator());
        assertEquals("example-consumer-key", Q1SDKWrapper.getString("twitter_consumer_key"));
    }

    @Test
    public void initWithoutAnAppKeyIsReportedAndStops() throws Exception {
        GameHost.start();
        Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData;
        // Removing Q1_DEBUG leaves init with no app key; finally puts it back because the package
        // meta data outlives this test.
        String debugKey = meta.getString("Q1_DEBUG");
        meta.remove("Q1_DEBUG");
        try {
            GameHost.start();
            GameHost.waitUntil(() -> startLog("openSdkError") != null);
            assertEquals("appKey is null", startLog("openSdkError").getString("msg"));
            // After the stopped init, appId reads as an empty string.
            assertEquals("", Q1SDKWrapper.appId());
        } finally {
            meta.putString("Q1_DEBUG", debugKey);
        }
    }

    @Test
    public void setRegionAndSetDebugChooseTheReportedEnvironment() throws Exception {
        GameHost.start();
        // Region 1 without debug is reported as environment 1, and the same region with debug on
        // as 4.
        Q1SDKWrapper.setRegion(1);
        Q1SDKWrapper.startEvent("regionOne", "");
        GameHost.waitUntil(() -> startLog("regionOne") != null);
        assertEquals(1, startLog("regionOne").getInt("environment"));

        Q1SDKWrapper.setDebug(true);
        Q1SDKWrapper.setRegion(1);
        Q1SDKWrapper.startEvent("regionDebug", "");
        GameHost.waitUntil(() -> startLog("regionDebug") != null);
        assertEquals(4, startLog("regionDebug").getInt("environment"));
        // Leaves debug off and region 4 for the tests that follow.
        Q1SDKWrapper.setDebug(false);
        Q1SDKWrapper.setRegion(4);
    }

    @Test
    public void theSignInScreensResultReachesTheSignInThatWaitsForItOnce() throws Exception {
        Activity activity = GameHost.start();
        int user = GameHost.login(Q1SDKWrapper::googleLogin).getUserId();
        // After logout, the next googleLogin needs the sign-in screen, which answerScreen answers
        // once through the game.
        Q1SDKWrapper.logout();
        final List<Integer> users = new ArrayList<>();
        Q1SDKWrapper.googleLogin(new IQ1SdkLoginCallback() {
            @Override
            public void onLogin(Q1UserInfo userInfo) {
                users.add(userInfo.getUserId());
            }

            @Override
            public void onError(int code, String msg) {
                users.add(-code);
            }

            @Override
            public void onSwitch(String msg) {
            }
        });
        // Signed out, Google asks for its sign-in screen; its answer comes back through the game.
        ShadowActivity.IntentForResult screen = GameHost.answerScreen(activity);
        GameHost.waitUntil(() -> users.size() == 1);
        // Delivers the same result again; the sleep and one more looper pass let any second
        // callback arrive before the list is checked.
        Q1SDKWrapper.onActivityResult(screen.requestCode, Activity.RESULT_OK, screen.intent);
        Thread.sleep(300);
        GameHost.waitUntil(() -> true);
        // A single entry equal to the first login's user shows the sign-in reached the same
        // account and answered only once.
        assertEquals(Collections.singletonList(user), users);
    }
}
