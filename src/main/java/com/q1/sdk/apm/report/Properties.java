package com.q1.sdk.apm.report;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The public properties of every APM report: appid, pid, uuid, sdkVer, isOverSea and the host's
 * base data.
 */
public class Properties {
    private static final Map<String, Object> PARAMS = new LinkedHashMap<>();

    public static synchronized void putParam(String key, Object value) {
        PARAMS.put(key, value == null ? "" : value);
    }

    /**
     * @return the value, or "" when it was never set
     */
    public static synchronized Object getParam(String key) {
        Object value = PARAMS.get(key);
        return value == null ? "" : value;
    }

    /**
     * @return a new object each call, so callers may add to it
     */
    public static JSONObject getJsonPublicProperties() {
        JSONObject json = new JSONObject();
        try {
            synchronized (Properties.class) {
                for (Map.Entry<String, Object> e : PARAMS.entrySet()) {
                    json.put(e.getKey(), e.getValue());
                }
            }
            for (Map.Entry<String, String> e : ReportDataManager.getInstance().getBaseData().entrySet()) {
                json.put(e.getKey(), e.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
