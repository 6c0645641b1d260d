/*
 * Holds one process-wide flag that report code reads to learn whether Thinking time has been
 * calibrated; volatile, so a set on one thread is seen by the next read on any thread.
 */
package com.q1.sdk.abroad.reportV2.data;

/**
 * 上报的全局状态
 */
public class ReportData {

    // 数数时间是否已按服务器时间校准
    private static volatile boolean sCalibrateTime;

    public static boolean isCalibrateTime() {
        return sCalibrateTime;
    }

    public static void setCalibrateTime(boolean calibrateTime) {
        sCalibrateTime = calibrateTime;
    }
}
