/*
 * Checks the APM's remote config fetch: a refused request is retried after five seconds on the
 * main looper, and the successful retry enables crash capture, caches the config and reports a
 * success event. The test routes requests through SdkServer and refuses the config path. It then
 * advances the looper clock with idleFor, so the retry's timing is checked to within one second.
 */
package com.q1.sdk.apm.fileserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.q1.sdk.apm.base.Q1InitProvider;
import com.q1.sdk.apm.bean.ReportBean;
import com.q1.sdk.apm.config.GlobalConfig;
import com.q1.sdk.apm.core.Q1ApmSDK;
import com.q1.sdk.apm.report.Properties;
import com.q1.sdk.apm.utils.MmkvUtils;
import com.q1.stub.server.SdkServer;
import com.q1.support.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class GetRemoteConfigAPITest {

    @After
    public void tearDown() {
        // Resetting the server and clearing the config keep this test's refusal and flags from
        // reaching later tests.
        SdkServer.reset();
        GlobalConfig.setConfigBean(null);
    }

    @Test
    public void aRefusedConfigIsFetchedAgainAfterFiveSecondsAndThenTakesEffect() throws Exception {
        SdkServer.useAsProxy();
        SdkServer.reset();
        SdkServer.setApmOpenCrash(true);
        SdkServer.refuse("/appsetting/developer", 500);
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE; // a debug build: plain-http dev host
        Q1InitProvider.context = app;
        Properties.putParam("appid", "1001");
        Properties.putParam("isOverSea", true);
        final List<ReportBean> reports = new CopyOnWriteArrayList<>();
        Q1ApmSDK.registerReportCallbackV2(reports::add);

        new GetRemoteConfigAPI().getRemoteConfig();
        // Polls until the refusal has been handled and the retry sits on the main looper's
        // schedule, since the reply arrives on another thread.
        GameHost.waitUntil(() -> { // the refusal arrives and a retry is scheduled
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0;
        });
        // At 4 s the retry is not yet due, so there is still one request and crash capture is
        // still off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, GameHost.requests("/appsetting/developer"));
        assertEquals(false, GlobalConfig.getConfigBean().openCrash);

        // reset lifts the refusal and clears the recorded requests, so the counts below cover only
        // the retry; the open-crash setting is set again after it.
        SdkServer.reset();
        SdkServer.setApmOpenCrash(true);
        // The fifth second makes the retry due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GameHost.waitUntil(() -> GlobalConfig.getConfigBean().openCrash);

        // Because of the reset, this single request is the retry.
        assertEquals(1, GameHost.requests("/appsetting/developer"));
        String request = SdkServer.requests().get(0);
        assertTrue(request, request.startsWith("GET http://overseas-api.dev.example/api/overseas/sdk/v2/appsetting/developer?"));
        assertTrue(request, request.contains("AppId=1001") && request.contains("sign="));
        // The fetched config is saved under config_data.
        assertTrue(MmkvUtils.getInstance().getString("config_data", "").contains("\"openCrash\":true"));
        assertTrue(reports.stream().anyMatch(r -> "apm_get_config_suc".equals(r.eventName)));
    }
}
