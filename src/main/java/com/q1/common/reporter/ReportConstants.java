/*
 * Holds the report failure code and the default retry count used by ReportRepository's initial
 * config.
 */
package com.q1.common.reporter;

public class ReportConstants {

    /**
     * 上报失败（成功为 1）
     */
    public static final int FAIL = -1;

    public static final int DEFAULT_RETRY_COUNT = 3;
}
