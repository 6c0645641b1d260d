// Stand-in for the HappyHour channel SDK's crash handler (com.happyhour.mobilesdk.utils.CrashHandler).
package com.happyhour.mobilesdk.utils;

import android.content.Context;
import android.util.Log;

/** Logs an uncaught exception, then hands it to the handler that was there before. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mPrevious;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mPrevious = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("CrashHandler", "uncaught in " + thread.getName(), throwable);
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, throwable);
        }
    }
}
