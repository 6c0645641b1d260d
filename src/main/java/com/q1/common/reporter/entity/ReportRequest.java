package com.q1.common.reporter.entity;

import java.util.HashMap;
import java.util.Map;

public class ReportRequest {

    private final String action;
    private final Map<String, Object> paramsMaps;
    private final Map<String, Object> reportExtMaps;

    public ReportRequest(String action, Map<String, Object> params, Map<String, Object> ext) {
        this.action = action;
        this.paramsMaps = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
        this.reportExtMaps = ext == null ? new HashMap<String, Object>() : new HashMap<>(ext);
    }

    public String getAction() {
        return action;
    }

    public Map<String, Object> getParamsMaps() {
        return paramsMaps;
    }

    public Map<String, Object> getReportExtMaps() {
        return reportExtMaps;
    }
}
