package com.q1.common.reporter.entity;

import com.q1.common.reporter.strategy.ReportStrategy;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;

import java.util.HashMap;
import java.util.Map;

public class ReportRequest {

    /** The request whose strategy reports on this thread. */
    private static final ThreadLocal<ReportRequest> sReporting = new ThreadLocal<>();

    private final String action;
    private final Map<String, Object> paramsMaps;
    private final Map<String, Object> reportExtMaps;
    /** The user and role current when the report was tracked (made on the tracking thread). */
    private final Map<String, Object> role = GameDataManager.getInstance().snapshot();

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

    public Map<String, Object> getRole() {
        return role;
    }

    /**
     * Hands this request to the strategy, as the one reporting on this thread while it runs.
     */
    public StrategyResponse reportTo(ReportStrategy strategy) {
        sReporting.set(this);
        try {
            return strategy.report(this);
        } finally {
            sReporting.remove();
        }
    }

    /**
     * @return the request being reported on this thread, or null
     */
    public static ReportRequest reporting() {
        return sReporting.get();
    }
}
