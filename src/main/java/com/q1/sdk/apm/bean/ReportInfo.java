package com.q1.sdk.apm.bean;

/**
 * A queued report: its type (2 = log report) and its properties as JSON text.
 */
public class ReportInfo {
    public static final int TYPE_LOG = 2;

    public final int type;
    public final String json;

    public ReportInfo(int type, String json) {
        this.type = type;
        this.json = json;
    }
}
