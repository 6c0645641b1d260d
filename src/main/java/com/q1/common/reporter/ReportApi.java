/*
 * Collects an action name, params, ext values and a set of targets. track() then turns them into
 * one ReportRequest and, for each target with a registered strategy, runs that strategy on the IO
 * thread pool. Targets without a strategy are logged and skipped. All targets share the same
 * request, and results are only logged, never returned to the caller.
 */
package com.q1.common.reporter;

import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.StrategyResponse;
import com.q1.common.reporter.strategy.ReportStrategy;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.common.util.CommLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上报入口：ReportApi.action(..).params(..).target(..).track()，
 * 每个目标交给其注册的 ReportStrategy，在后台线程执行
 */
public class ReportApi {

    private final String action;
    private final Map<String, Object> params = new HashMap<>();
    private final Map<String, Object> ext = new HashMap<>();
    private final List<ReportTarget> targets = new ArrayList<>();

    private ReportApi(String action) {
        this.action = action;
    }

    public static ReportApi action(String action) {
        return new ReportApi(action);
    }

    public ReportApi params(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public ReportApi ext(Map<String, Object> ext) {
        if (ext != null) {
            this.ext.putAll(ext);
        }
        return this;
    }

    public ReportApi target(ReportTarget target) {
        // Duplicates are dropped, so a target added twice is still reported once.
        if (target != null && !targets.contains(target)) {
            targets.add(target);
        }
        return this;
    }

    public void track() {
        // Made here on the calling thread, so the request copies params and ext and takes its user
        // and role snapshot at track time, not when the pool runs it.
        final ReportRequest request = new ReportRequest(action, params, ext);
        for (final ReportTarget target : targets) {
            final ReportStrategy strategy = ReportRepository.getInstance().getStrategy(target);
            if (null == strategy) {
                CommLogUtils.w("ReportApi: no strategy registered for " + target + ", action = " + action);
                continue;
            }
            ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.IO).run(new Runnable() {
                @Override
                public void run() {
                    StrategyResponse response = request.reportTo(strategy);
                    CommLogUtils.d("ReportApi: " + target + " [" + action + "] -> "
                            + (response == null ? "null" : response.getCode() + " " + response.getMsg()));
                }
            });
        }
    }
}
