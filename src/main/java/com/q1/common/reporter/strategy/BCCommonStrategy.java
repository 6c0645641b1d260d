/*
 * Base strategy for BC targets. report merges one flat parameter map and sends it through
 * HttpHelper.reportSync to the subclass's getUrl. Any reply whose code is not 1 goes to
 * ReportRetry with the same url and map. Constructing any subclass also calls
 * ReportRetry.enqueueDBEvents. The reply's code and message become the returned StrategyResponse.
 */
package com.q1.common.reporter.strategy;

import com.q1.common.reporter.HttpHelper;
import com.q1.common.reporter.ReportRetry;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportEntity;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.StrategyResponse;
import com.q1.common.util.CommLogUtils;
import com.q1.sdk.abroad.service.AppInfoService;
import com.q1.sdk.abroad.service.ServiceFactory;

import java.util.HashMap;

/**
 * BC 服务上报：公共参数 + track 时的用户与角色 + params + ext + action 同步 POST 到 getUrl()，失败交给 ReportRetry
 */
public abstract class BCCommonStrategy implements ReportStrategy {

    public BCCommonStrategy() {
        // 启动数据库中失败事件的轮询重试
        ReportRetry.getInstance().enqueueDBEvents();
    }

    @Override
    public abstract ReportTarget getReportTarget();

    public abstract String getUrl();

    @Override
    public StrategyResponse report(ReportRequest request) {
        // Later puts overwrite earlier ones, so order sets precedence: common params, then the
        // tracked user and role, then params, then ext, with action last; e.g. an appid in ext
        // replaces the common one.
        HashMap<String, Object> params = new HashMap<>();
        putCommonParams(params);
        params.putAll(request.getRole());
        params.putAll(request.getParamsMaps());
        params.putAll(request.getReportExtMaps());
        params.put("action", request.getAction());

        String url = getUrl();
        ReportEntity entity = HttpHelper.reportSync(url, params);
        // The retry gets the merged map, so a resend carries the same values as this attempt.
        if (1 != entity.getCode()) {
            CommLogUtils.w("BC report failed, " + request.getAction() + ", " + entity + ", retry later");
            ReportRetry.getInstance().addEvent(url, params);
        }
        return new StrategyResponse.StrategiesResponseBuilder()
                .code(entity.getCode())
                .msg(entity.getMessage())
                .build();
    }

    private void putCommonParams(HashMap<String, Object> params) {
        AppInfoService info = ServiceFactory.obtain(AppInfoService.class);
        params.put("appid", info.appid());
        params.put("pid", info.pid());
        params.put("uuid", info.uuid());
        params.put("radid", info.radid());
        params.put("rsid", info.rsid());
        params.put("startNum", info.startNum());
        params.put("environment", info.environment());
        params.put("android_adid", info.android_adid());
        params.put("SDKVersion", info.SDKVersion());
        params.put("systemName", info.systemName());
        params.put("systemVersion", info.systemVersion());
        params.put("deviceModel", info.deviceModel());
        params.put("packageName", info.packageName());
        params.put("netconnName", info.netconnName());
        params.put("appName", info.appName());
        params.put("appVersion", info.appVersion());
    }
}
