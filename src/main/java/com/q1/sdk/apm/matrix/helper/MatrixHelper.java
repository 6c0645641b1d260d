/*
 * Hooks the main looper's message logging to time each dispatched message. When a dispatch starts,
 * the start time is recorded and an ANR check is scheduled on one daemon thread. When it ends, the
 * check is cancelled and the message's run time is converted into dropped frames at 60 fps and
 * counted in one drop level. Once 10 s have passed since the window opened, the counts go into an
 * FPS issue, are reset, and the issue is reported on the watcher thread. init must run first,
 * because the callbacks use sWatcher and sApp.
 */
package com.q1.sdk.apm.matrix.helper;

import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;

import com.q1.sdk.apm.matrix.MatrixReporter;
import com.q1.sdk.apm.utils.Exceptions;
import com.q1.sdk.apm.utils.TimeSync;
import com.q1.sdk.apm.utils.TimeUtils;
import com.q1.sdk.apm.utils.memory.MemoryInfo;
import com.tencent.matrix.report.Issue;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Watches the main looper's messages, as Matrix's trace plugin does, and hands MatrixReporter an ANR
 * (a message still running after 5 s) and, every 10 s, the frame drops by level (FPS issue).
 */
public class MatrixHelper {
    public static final String TAG = "Q1SDK_APM_Matrix";

    /**
     * One frame at 60 fps, about 16.67 ms.
     */
    private static final float FRAME_MS = 1000f / 60;
    private static final long ANR_MS = 5000;
    private static final long WINDOW_MS = 10000;
    private static final String[] LEVELS = {"DROPPED_FROZEN", "DROPPED_HIGH", "DROPPED_MIDDLE", "DROPPED_NORMAL", "DROPPED_BEST"};
    /**
     * Minimum dropped frames for each level, checked in order, so a message is counted in the
     * first level it reaches: 42 or more is frozen, 24 high, 9 middle, 3 normal, and anything
     * below 3 best.
     */
    private static final int[] LEVEL_FRAMES = {42, 24, 9, 3, 0};

    private static Application sApp;
    private static ScheduledExecutorService sWatcher;
    private static ScheduledFuture<?> sAnrCheck;
    private static long sDispatchStart;
    private static long sWindowStart;
    /**
     * Message count and dropped-frame sum per level for the current window. They are updated on
     * the main thread and copied into the report before being cleared.
     */
    private static final int[] sLevelCount = new int[LEVELS.length];
    private static final int[] sLevelSum = new int[LEVELS.length];

    public static void init(Application app) {
        sApp = app;
        sWatcher = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "q1-apm-matrix");
                t.setDaemon(true);
                return t;
            }
        });
        sWindowStart = SystemClock.uptimeMillis();
        // Setting this printer replaces any printer set on the main looper before it.
        Looper.getMainLooper().setMessageLogging(new Printer() {
            @Override
            public void println(String x) {
                if (x.startsWith(">>>>> Dispatching")) {
                    onDispatchStart();
                } else if (x.startsWith("<<<<< Finished")) {
                    onDispatchEnd();
                }
            }
        });
    }

    private static void onDispatchStart() {
        sDispatchStart = SystemClock.uptimeMillis();
        // If the message is still running after 5 s, the scheduled task reports an ANR from the
        // watcher thread; a message that ends sooner cancels the task first.
        sAnrCheck = sWatcher.schedule(new Runnable() {
            @Override
            public void run() {
                reportAnr();
            }
        }, ANR_MS, TimeUnit.MILLISECONDS);
    }

    private static void onDispatchEnd() {
        if (sAnrCheck != null) {
            sAnrCheck.cancel(false);
            sAnrCheck = null;
        }
        long now = SystemClock.uptimeMillis();
        // Example: a message that runs 200 ms gives 200 / 16.67 = 12 frames, which lands in
        // DROPPED_MIDDLE (9 or more but under 24).
        int dropped = (int) ((now - sDispatchStart) / FRAME_MS);
        for (int i = 0; i < LEVELS.length; i++) {
            if (dropped >= LEVEL_FRAMES[i]) {
                sLevelCount[i]++;
                sLevelSum[i] += dropped;
                break;
            }
        }
        // The window is checked only when a message ends, so it can stretch past 10 s while the
        // thread is idle; the report uses the real window length.
        if (now - sWindowStart >= WINDOW_MS) {
            final JSONObject content = fpsContent(now - sWindowStart);
            sWindowStart = now;
            java.util.Arrays.fill(sLevelCount, 0);
            java.util.Arrays.fill(sLevelSum, 0);
            // The JSON is built on the main thread before the counters are cleared; only the
            // reporting moves to the watcher thread.
            sWatcher.execute(new Runnable() {
                @Override
                public void run() {
                    MatrixReporter.reportFpsEvent(new Issue(content));
                }
            });
        }
    }

    private static JSONObject fpsContent(long windowMs) {
        JSONObject content = new JSONObject();
        try {
            JSONObject level = new JSONObject();
            JSONObject sum = new JSONObject();
            int droppedFrames = 0;
            for (int i = 0; i < LEVELS.length; i++) {
                level.put(LEVELS[i], sLevelCount[i]);
                sum.put(LEVELS[i], sLevelSum[i]);
                droppedFrames += sLevelSum[i];
            }
            content.put("dropLevel", level);
            content.put("dropSum", sum);
            // The window's frame budget minus the time lost to drops: with a 10000 ms window and
            // 60 dropped frames, 60 × (10000 − 1000) / 10000 = 54 fps. The floor at 0 covers drops
            // longer than the window.
            content.put("fps", Math.max(0f, 60f * (windowMs - droppedFrames * FRAME_MS) / windowMs));
            content.put("machine", Build.MODEL);
            content.put("mem_free", MemoryInfo.getAvailMemory(sApp));
            content.put("process", sApp.getPackageName());
            content.put("TOTAL_DURATION", windowMs);
            content.put("DROP_COUNT", droppedFrames);
        } catch (Exception e) {
            Log.w(TAG, "fpsContent: " + e);
        }
        return content;
    }

    private static void reportAnr() {
        try {
            Throwable stack = new Throwable("main thread blocked over " + ANR_MS + " ms");
            // Uses the main thread's live stack, so the report shows where the blocked message is
            // running at the 5 s mark rather than the watcher's own stack.
            stack.setStackTrace(Looper.getMainLooper().getThread().getStackTrace());
            JSONObject json = new JSONObject();
            json.put("stack_trace", Exceptions.getStackTraceString(stack));
            json.put("process", sApp.getPackageName());
            json.put("blockTime", TimeUtils.getDate(TimeSync.currentTimeMillis()));
            json.put("mem_free", MemoryInfo.getAvailMemory(sApp));
            MatrixReporter.reportAnr(json);
        } catch (Exception e) {
            Log.w(TAG, "reportAnr: " + e);
        }
    }
}
