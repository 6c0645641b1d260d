/*
 * Keeps two values in the q1_report SharedPreferences: the first-launch flag and the launch count.
 * The flag is read once per process and cached, so isFirst gives the same answer for the whole run
 * even after saveFirst stores a new value. The count is read and written straight through. Without
 * a context, every read returns its default and every write is dropped.
 */
package com.q1.sdk.abroad.report.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.q1.sdk.abroad.core.Q1Sdk;

/**
 * 上报相关的本地存储: 首次启动标记与启动次数
 */
public class ReportSpUtils {

    private static final String SP_NAME = "q1_report";
    private static final String KEY_FIRST = "report_first";
    private static final String KEY_START_NUM = "report_start_num";

    // 本次进程启动时读到的首次标记; saveFirst 写入的值从下次启动起生效
    private static Integer sFirst;

    /**
     * Returns null until Q1Sdk has a context.
     */
    private static SharedPreferences sp() {
        Context context = Q1Sdk.sharedInstance().getContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so concurrent first callers read the preference only once.
     */
    private static synchronized int launchFirst() {
        if (sFirst == null) {
            SharedPreferences sp = sp();
            if (sp == null) {
                // Returns 1 without caching it, so a later call made once a context exists still
                // reads the stored flag.
                return 1;
            }
            sFirst = sp.getInt(KEY_FIRST, 1);
        }
        return sFirst;
    }

    /**
     * 本次启动是否为首次启动: 1 是, 0 否
     */
    public static int isFirst() {
        return launchFirst();
    }

    public static void saveFirst(int first) {
        // Reads and caches the old flag before writing, so the new value cannot change this run's
        // isFirst.
        launchFirst();
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putInt(KEY_FIRST, first).apply();
        }
    }

    public static int getStartNum() {
        SharedPreferences sp = sp();
        // With no context, or no stored count, the result is 0.
        return sp == null ? 0 : sp.getInt(KEY_START_NUM, 0);
    }

    public static void saveStartNum(int startNum) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putInt(KEY_START_NUM, startNum).apply();
        }
    }
}
