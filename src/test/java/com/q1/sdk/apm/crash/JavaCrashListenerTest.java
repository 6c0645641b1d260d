/*
 * Checks that after JavaCrashListener.init an uncaught exception on any thread becomes a CrashInfo
 * for the registered exception listener and a crash ReportBean for the report callback, and is
 * then passed to the default handler that was in place before. The test installs that earlier
 * handler, enables crash capture in GlobalConfig and registers both callbacks. It then repairs the
 * listener's static handler fields in case an earlier test in the same JVM already ran init.
 */
package com.q1.sdk.apm.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.q1.sdk.apm.base.Q1InitProvider;
import com.q1.sdk.apm.bean.BlockInfo;
import com.q1.sdk.apm.bean.CrashInfo;
import com.q1.sdk.apm.bean.ReportBean;
import com.q1.sdk.apm.config.GlobalConfig;
import com.q1.sdk.apm.core.ExceptionListener;
import com.q1.sdk.apm.core.Q1ApmSDK;
import com.q1.sdk.apm.report.ReportCallbackV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class JavaCrashListenerTest {

    @After
    public void tearDown() {
        // Clearing the config keeps openCrash from leaking into later tests.
        GlobalConfig.setConfigBean(null);
    }

    @Test
    public void anUncaughtExceptionReachesTheListenerTheReportCallbackAndThePreviousHandler() throws Exception {
        // Copy-on-write lists because the handlers run on the crashing thread, not the test
        // thread.
        final List<Throwable> passedOn = new CopyOnWriteArrayList<>();
        final List<CrashInfo> crashes = new CopyOnWriteArrayList<>();
        final List<ReportBean> reports = new CopyOnWriteArrayList<>();
        final IllegalStateException boom = new IllegalStateException("boom");
        Thread.UncaughtExceptionHandler previous = (t, e) -> {
            passedOn.add(e);
            if (e != boom) {
                e.printStackTrace(); // stays the APM's previous handler for later tests in this JVM
            }
        };
        // the app's own handler, there before the APM starts (so the exit branch is not taken)
        Thread.setDefaultUncaughtExceptionHandler(previous);
        // The APM reads its context from this static field.
        Q1InitProvider.context = RuntimeEnvironment.getApplication();
        GlobalConfig.ConfigBean config = new GlobalConfig.ConfigBean();
        config.openCrash = true;
        GlobalConfig.setConfigBean(config);
        Q1ApmSDK.registerReportCallbackV2(new ReportCallbackV2() {
            @Override
            public void apmReportEventV2(ReportBean bean) {
                reports.add(bean);
            }
        });
        Q1ApmSDK.registerExceptionListener(new ExceptionListener() {
            @Override
            public void onCrash(CrashInfo crashInfo) {
                crashes.add(crashInfo);
            }

            @Override
            public void onBlock(BlockInfo blockInfo) {
            }
        });
        // init must come after the previous handler is set, so it can keep that handler as the one
        // crashes are passed to.
        JavaCrashListener.init();
        startedInAnEarlierTestOfThisJvm(previous);

        Thread thread = new Thread(() -> {
            throw boom;
        });
        thread.start();
        // The join waits up to 10 s for the handler chain on that thread to finish before the
        // results are checked.
        thread.join(10000);

        assertEquals(1, crashes.size());
        // exceptionType holds the simple class name, without the package.
        assertEquals("IllegalStateException", crashes.get(0).exceptionType);
        assertTrue(crashes.get(0).stackTrace.contains("boom"));
        assertEquals(1, reports.size());
        assertEquals("crash", reports.get(0).eventName);
        assertTrue(reports.get(0).extInfo.contains("IllegalStateException: boom"));
        assertEquals(1, passedOn.size());
        // The very same instance reached the previous handler, so the chain passes it on
        // unchanged.
        assertSame(boom, passedOn.get(0));
    }

    /**
     * Tests share one JVM: if another test started the APM first, its handler captured no previous
     * handler and is no longer the default; put both as an app would have them.
     */
    private static void startedInAnEarlierTestOfThisJvm(Thread.UncaughtExceptionHandler previous) throws Exception {
        // Both fields are private statics read and written by reflection, so these names must
        // match the listener's fields.
        Field before = JavaCrashListener.class.getDeclaredField("DEFAULT_UNCAUGHT_EXCEPTION_HANDLER");
        before.setAccessible(true);
        // If init captured some other handler, that capture is replaced with previous, and the
        // listener's own handler is made the default again.
        if (before.get(null) != previous) {
            before.set(null, previous);
            Field handler = JavaCrashListener.class.getDeclaredField("UNCAUGHT_EXCEPTION_HANDLER");
            handler.setAccessible(true);
            Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) handler.get(null));
        }
    }
}
