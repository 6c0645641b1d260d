package com.q1.common.reporter;

import static org.junit.Assert.assertEquals;

import com.q1.common.AndroidLibrary;
import com.q1.common.reporter.db.DatabaseAdapter;
import com.q1.support.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ReportRetryTest {

    private ReportServer server;

    @After
    public void tearDown() {
        server.stop();
        ReportRepository.getInstance().setConfig(new ReportConfig(2, ReportConstants.DEFAULT_RETRY_COUNT));
    }

    @Test
    public void aFailedReportIsStoredAndResentFromTheDatabase() throws Exception {
        new AndroidLibrary.Builder().build().init(RuntimeEnvironment.getApplication());
        ReportRepository.getInstance().setConfig(new ReportConfig(2, 1));
        server = new ReportServer();
        server.reply = "{\"code\":0,\"message\":\"busy\"}";
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "onPause");

        // A stored row whose data cannot be read, ahead of the new one: it is dropped, not polled again.
        String unreadable = server.url("/api/v2/Unreadable");
        DatabaseAdapter.getInstance().insert(unreadable, new byte[]{1, 2, 3});
        String url = server.url("/api/v2/ActionLog");
        ReportRetry.getInstance().addEvent(url, params);
        GameHost.waitUntil(() -> stored(url) == 1);
        assertEquals(1, server.received.size());

        server.reply = "{\"code\":1,\"message\":\"ok\"}";
        // The SDK's start in an earlier test of this JVM may have begun the five-minute poll: poll from a new queue.
        Field queue = ReportRetry.class.getDeclaredField("sInstance");
        queue.setAccessible(true);
        queue.set(null, null);
        ReportRetry.getInstance().enqueueDBEvents();
        GameHost.waitUntil(() -> stored(url) == 0 && stored(unreadable) == 0);
        assertEquals(2, server.received.size());
        assertEquals("{\"action\":\"onPause\"}", server.received.get(1));
    }

    /** The stored events for this url (other tests may have left some of their own). */
    private static long stored(String url) {
        return DatabaseAdapter.getInstance().queryHistoryList().stream().filter(e -> url.equals(e.getUrl())).count();
    }
}
