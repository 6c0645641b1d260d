/*
 * Reports user logs to the BC service: requests are tagged BC_USER and sent to the URL that Router
 * builds for LOG_LOGIN_V2.
 */
package com.q1.sdk.abroad.reportV2.strategy.bc;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.strategy.BCCommonStrategy;
import com.q1.sdk.abroad.http.Router;

/**
 * BC服务-用户上报 Strategy
 *
 */
public class BCUserReportStrategy extends BCCommonStrategy {

    @Override
    public ReportTarget getReportTarget() {
        return ReportTarget.BC_USER;
    }

    @Override
    public String getUrl() {
        return Router.makeUrl(Router.Cmd.LOG_LOGIN_V2);
    }

}
