/*
 * Process-wide singleton that holds the current ReportConfig and one ReportStrategy per
 * ReportTarget, which ReportApi.track looks up per target. Both can be read and changed from any
 * thread: config is volatile and the strategy map is concurrent.
 */
package com.q1.common.reporter;

import com.q1.common.reporter.strategy.ReportStrategy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 上报配置与各目标的上报策略
 */
public class ReportRepository {

    private static volatile ReportRepository sInstance;

    private volatile ReportConfig config = new ReportConfig(2, ReportConstants.DEFAULT_RETRY_COUNT);
    private final Map<ReportTarget, ReportStrategy> strategies = new ConcurrentHashMap<>();

    private ReportRepository() {
    }

    public static ReportRepository getInstance() {
        if (null == sInstance) {
            synchronized (ReportRepository.class) {
                if (null == sInstance) {
                    sInstance = new ReportRepository();
                }
            }
        }
        return sInstance;
    }

    public ReportConfig getConfig() {
        return config;
    }

    public void setConfig(ReportConfig config) {
        // A null config is ignored and the previous one stays.
        if (config != null) {
            this.config = config;
        }
    }

    /**
     * 注册策略，同一目标后注册的替换先注册的
     */
    public void addStrategy(ReportStrategy strategy) {
        // Keyed by the strategy's own getReportTarget; a null target makes ConcurrentHashMap
        // throw.
        strategies.put(strategy.getReportTarget(), strategy);
    }

    public ReportStrategy getStrategy(ReportTarget target) {
        return target == null ? null : strategies.get(target);
    }
}
