package com.q1.sdk.apm.utils;

/**
 * The clock of APM reports and requests. No server time is known to the APM part, so this is the
 * device clock.
 */
public class TimeSync {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
