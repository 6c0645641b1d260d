/*
 * Immutable pair of API version and retry count; ReportRepository starts with version 2 and
 * DEFAULT_RETRY_COUNT.
 */
package com.q1.common.reporter;

/**
 * 上报配置：接口版本（1 明文 JSON，2 AES 加密）与失败重试次数
 */
public class ReportConfig {

    private final int apiVersion;
    private final int retryCount;

    public ReportConfig(int apiVersion, int retryCount) {
        this.apiVersion = apiVersion;
        this.retryCount = retryCount;
    }

    public int getApiVersion() {
        return apiVersion;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
