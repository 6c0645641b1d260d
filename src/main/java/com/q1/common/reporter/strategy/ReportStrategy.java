/*
 * Defines how one report target sends a request: report returns a StrategyResponse, and
 * getReportTarget tells which target it handles.
 */
package com.q1.common.reporter.strategy;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.StrategyResponse;

/**
 * 一个上报目标的上报方式，注册到 ReportRepository
 */
public interface ReportStrategy {

    StrategyResponse report(ReportRequest request);

    ReportTarget getReportTarget();
}
