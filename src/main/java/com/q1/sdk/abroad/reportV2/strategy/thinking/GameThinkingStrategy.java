package com.q1.sdk.abroad.reportV2.strategy.thinking;

import android.content.Context;

import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.abroad.report.InitConfig;

import org.json.JSONObject;

/**
 * 数数Strategy - 游戏事件
 */
public class GameThinkingStrategy extends ThinkingStrategy {

    public GameThinkingStrategy(Context context, InitConfig initConfig) {
        super(context, initConfig);
    }

    @Override
    public ReportTarget getReportTarget() {
        return ReportTarget.THINKING_GAME;
    }

    @Override
    protected JSONObject getDynamicProperties() {
        // Called from the super constructor too, so no instance fields are used here.
        return ThinkingProperties.role();
    }
}
