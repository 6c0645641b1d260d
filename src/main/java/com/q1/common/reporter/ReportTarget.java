/*
 * Keys of ReportRepository's strategy map; ReportApi reports once to each chosen target.
 */
package com.q1.common.reporter;

/**
 * 上报目标，每个目标由注册的 ReportStrategy 处理
 */
public enum ReportTarget {
    BC_START,
    BC_USER,
    THINKING_SDK,
    THINKING_GAME
}
