package com.q1.sdk.abroad.reportV2.strategy.thinking;

import android.content.Context;

import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.abroad.report.InitConfig;

import org.json.JSONObject;

/**
 * 数数Strategy - SDK事件
 */
public class SDKThinkingStrategy extends ThinkingStrategy {

    public SDKThinkingStrategy(Context context, InitConfig initConfig) {
        super(context, initConfig);
    }

    @Override
    public ReportTarget getReportTarget() {
        return ReportTarget.THINKING_SDK;
    }

    @Override
    protected JSONObject getDynamicProperties() {
        // Called from the super constructor too, so no instance fields are used here.
        return ThinkingProperties.role();
    }
}
