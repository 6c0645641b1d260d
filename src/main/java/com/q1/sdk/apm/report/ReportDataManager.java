package com.q1.sdk.apm.report;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base data the host gives the APM part (e.g. envirment, RADID, RSID, LogReportSwitch); it is sent
 * with every report.
 */
public class ReportDataManager {
    private static final ReportDataManager INSTANCE = new ReportDataManager();
    private final Map<String, String> data = new LinkedHashMap<>();

    public static ReportDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putBaseData(String key, String value) {
        if (value == null) {
            data.remove(key);
        } else {
            data.put(key, value);
        }
    }

    public synchronized Object getData(String key) {
        return data.get(key);
    }

    public synchronized Map<String, String> getBaseData() {
        return new LinkedHashMap<>(data);
    }
}
