/*
 * Routes the SDK's log calls. Each level method passes its priority and tag to log, which always
 * prints to logcat. Once init has set a level and a cache path, log also appends lines at or above
 * that level to the file through writeFile. The two response helpers format an HTTP result with
 * its elapsed time and log it at debug level.
 */
package com.q1.sdk.abroad.util;

import android.util.Log;

import com.q1.sdk.abroad.http.HttpResp;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log: every message goes to logcat; messages whose priority (android.util.Log levels)
 * is at least the level given to init are also appended to the log cache file.
 */
public class LogUtils {

    private static final String TAG = "Q1SDK";

    /**
     * MAX_VALUE means no priority qualifies, so nothing is written to the file before init is
     * called.
     */
    private static int sFileLevel = Integer.MAX_VALUE;
    private static String sCachePath;

    public static void init(int level, String cachePath) {
        sFileLevel = level;
        sCachePath = cachePath;
    }

    public static void d(String msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String msg) {
        log(Log.WARN, TAG, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, TAG, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    /**
     * Logs the outcome of a report upload.
     */
    public static void logReportResp(long startTime, HttpResp resp) {
        d(TAG, "report response, code = " + resp.getResponseCode() + ", time = "
                + (System.currentTimeMillis() - startTime) + "ms, body = " + resp.getBody());
    }

    /**
     * Logs the outcome of a request that was retried while it failed.
     */
    public static void logHttpResp(int retriesLeft, HttpResp resp, long startTime) {
        d(TAG, "http response, code = " + resp.getResponseCode() + ", retries left = " + retriesLeft
                + ", time = " + (System.currentTimeMillis() - startTime) + "ms, body = " + resp.getBody());
    }

    private static void log(int priority, String tag, String msg) {
        // String.valueOf turns a null message into "null" before it reaches logcat and the file.
        String text = String.valueOf(msg);
        Log.println(priority, tag, text);
        if (priority >= sFileLevel && sCachePath != null) {
            writeFile(priority, tag, text);
        }
    }

    /**
     * Synchronised so that lines from different threads are written one at a time. The file is
     * opened in append mode for each line.
     */
    private static synchronized void writeFile(int priority, String tag, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date());
        try (Writer writer = new FileWriter(sCachePath, true)) {
            // The letter comes from the priority's offset from VERBOSE: WARN (5) minus VERBOSE (2)
            // gives index 3, which is "W".
            writer.write(time + " " + "VDIWEA".charAt(Math.max(0, priority - Log.VERBOSE)) + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // This failure goes straight to logcat, not through log, so a broken file cannot
            // trigger another file write.
            Log.w(TAG, "write log cache failed: " + e.getMessage());
        }
    }
}
