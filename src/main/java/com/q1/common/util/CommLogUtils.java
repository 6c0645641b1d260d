/*
 * Thin wrappers over android.util.Log under one shared tag; String.valueOf turns a null message
 * into the text "null" instead of passing null to Log.
 */
package com.q1.common.util;

import android.util.Log;

/**
 * 通用库日志
 */
public class CommLogUtils {

    public static final String TAG = "Q1SDK-COMMON";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
