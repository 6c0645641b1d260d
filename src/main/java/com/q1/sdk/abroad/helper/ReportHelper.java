/*
 * Sends events through ReportApi to the THINKING_SDK target. The getPropertiesMap overloads build
 * on each other: msg and result code first, then platform, then form.
 */
package com.q1.sdk.abroad.helper;

import com.q1.common.reporter.ReportApi;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.abroad.constants.ReportConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the SDK's own events (login, pay, setting steps) on its ThinkingData instance.
 */
public class ReportHelper {

    public static void track(String event) {
        track(event, null);
    }

    public static void track(String event, Map<String, Object> properties) {
        ReportApi.action(event)
                .ext(properties)
                .target(ReportTarget.THINKING_SDK)
                .track();
    }

    public static void track(String event, int code, String msg) {
        track(event, getPropertiesMap(msg, code));
    }

    public static Map<String, Object> getPropertiesMap(String msg, int code) {
        Map<String, Object> map = new HashMap<>();
        map.put(ReportConstants.MSG, msg);
        map.put(ReportConstants.RESULT_CODE, code);
        return map;
    }

    public static Map<String, Object> getPropertiesMap(Object platform, String msg, int code) {
        Map<String, Object> map = getPropertiesMap(msg, code);
        map.put(ReportConstants.PLATFORM, platform);
        return map;
    }

    /**
     * The argument order differs from the other overloads: form comes first and platform last. For
     * example, getPropertiesMap("login", "ok", 0, "google") gives form login, msg ok, code 0 and
     * platform google, so swapping the strings mislabels the event.
     */
    public static Map<String, Object> getPropertiesMap(String form, String msg, int code, String platform) {
        Map<String, Object> map = getPropertiesMap(platform, msg, code);
        map.put(ReportConstants.FORM, form);
        return map;
    }
}
