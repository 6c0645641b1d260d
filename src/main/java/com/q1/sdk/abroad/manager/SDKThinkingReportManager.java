package com.q1.sdk.abroad.manager;

/**
 * SDK数数上报管理
 */
public interface SDKThinkingReportManager {

    /**
     * 服务器配置下发后更新核心事件配置
     */
    void updateCoreEvent();
}
