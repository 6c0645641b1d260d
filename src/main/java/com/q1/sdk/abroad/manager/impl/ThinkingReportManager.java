/*
 * Copies the eventCore value from the server's extension config onto the THINKING_SDK reporter as
 * a super property, so that the reporter's later events carry it.
 */
package com.q1.sdk.abroad.manager.impl;

import android.text.TextUtils;

import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.manager.SDKThinkingReportManager;
import com.q1.sdk.abroad.repository.ConfigRepository;
import com.q1.sdk.abroad.reportV2.ReportManager;
import com.q1.sdk.abroad.reportV2.strategy.thinking.ThinkingFun;
import com.q1.sdk.abroad.service.ServiceFactory;

public class ThinkingReportManager implements SDKThinkingReportManager {

    /**
     * 服务器配置(扩展字段 eventCore)下发后, 作为公共属性带到 SDK 数数事件上
     */
    @Override
    public void updateCoreEvent() {
        // Read from ConfigRepository each time this is called, so a new config is picked up by
        // calling this again.
        String eventCore = ServiceFactory.obtain(ConfigRepository.class).getExtKeys(ReportConstants.EVENT_CORE);
        ThinkingFun thinking = ReportManager.getInstance().getThinking(ReportTarget.THINKING_SDK);
        // Does nothing while the THINKING_SDK reporter is absent or eventCore is null or empty;
        // calling again once both are ready registers it.
        if (thinking != null && !TextUtils.isEmpty(eventCore)) {
            thinking.registerSuperProperties(ReportConstants.EVENT_CORE, eventCore);
        }
    }
}
