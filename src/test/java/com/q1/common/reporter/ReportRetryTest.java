package com.q1.common.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.q1.common.AndroidLibrary;
import com.q1.common.reporter.db.DatabaseAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.Callable;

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
        new AndroidLibrary.Builder().builder().init(RuntimeEnvironment.getApplication());
        ReportRepository.getInstance().setConfig(new ReportConfig(2, 1));
        server = new ReportServer();
        server.reply = "{\"code\":0,\"message\":\"busy\"}";
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "onPause");

        ReportRetry.getInstance().addEvent(server.url("/api/v2/ActionLog"), params);
        waitFor(() -> DatabaseAdapter.getInstance().queryHistoryList().size() == 1);
        assertEquals(1, server.received.size());

        server.reply = "{\"code\":1,\"message\":\"ok\"}";
        ReportRetry.getInstance().enqueueDBEvents();
        waitFor(() -> DatabaseAdapter.getInstance().queryHistoryList().isEmpty());
        assertEquals(2, server.received.size());
        assertEquals("{\"action\":\"onPause\"}", server.received.get(1));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
