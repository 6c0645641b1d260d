/*
 * Copies four values out of a crash's JSON properties into final text fields, using empty text for
 * any key that is missing.
 */
package com.q1.sdk.apm.bean;

import org.json.JSONObject;

/**
 * A captured crash as handed to the ExceptionListener.
 */
public class CrashInfo {
    public final String exceptionType;
    public final String crashType;
    public final String exception;
    public final String stackTrace;

    public CrashInfo(JSONObject props) {
        exceptionType = props.optString("exception_type");
        crashType = props.optString("crash_type");
        // Falls back to the message key when exception is absent; with neither key the field is
        // empty text.
        exception = props.optString("exception", props.optString("message"));
        stackTrace = props.optString("stack_trace");
    }

    @Override
    public String toString() {
        return "CrashInfo{exceptionType=" + exceptionType + ", crashType=" + crashType
                + ", exception=" + exception + ", stackTrace=" + stackTrace + "}";
    }
}
