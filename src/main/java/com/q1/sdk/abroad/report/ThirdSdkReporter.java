/*
 * Forwards an event to the channel SDK through Q1Sdk.platformEventReport as a flat string map. The
 * map holds fixed user, role, server and payment fields, the numeric ids only when they are
 * non-zero, and then every key from the extra string and the extras map. Empty values are dropped,
 * an event without an action is not sent, and start and user events take the same path.
 */
package com.q1.sdk.abroad.report;

import android.text.TextUtils;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.reportV2.ReportUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 三方SDK上报: 把事件转给接入的渠道SDK (未接入渠道时不做任何事). 不修改传入的 params.
 */
public class ThirdSdkReporter {

    private static volatile ThirdSdkReporter sInstance;

    private ThirdSdkReporter() {
    }

    public static ThirdSdkReporter getInstance() {
        if (sInstance == null) {
            synchronized (ThirdSdkReporter.class) {
                if (sInstance == null) {
                    sInstance = new ThirdSdkReporter();
                }
            }
        }
        return sInstance;
    }

    public void trackStartEvent(EventParams params) {
        trackEvent(params);
    }

    public void trackUserEvent(EventParams params) {
        trackEvent(params);
    }

    public void trackEvent(EventParams params) {
        // Null params or an empty action end the call with nothing sent.
        if (params == null || TextUtils.isEmpty(params.getAction())) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        put(data, "userId", params.getUserId());
        put(data, "loginId", params.getLoginId());
        put(data, "gameUserId", params.getGameUserId());
        put(data, "roleId", params.getRoleId());
        put(data, "roleName", params.getRoleName());
        put(data, "serverName", params.getServerName());
        put(data, "amount", params.getAmount());
        put(data, "orderNo", params.getOrderNo());
        put(data, "payCurrencyType", params.getPayCurrencyType());
        // Zero counts as unset, so a server id, role level or VIP level of 0 is never sent.
        if (params.getServerId() != 0) {
            data.put("serverId", String.valueOf(params.getServerId()));
        }
        if (params.getRoleLevel() != 0) {
            data.put("roleLevel", String.valueOf(params.getRoleLevel()));
        }
        if (params.getVipLevel() != 0) {
            data.put("vipLevel", String.valueOf(params.getVipLevel()));
        }
        // decomposeExtra returns a new map, so adding the extras to it leaves params untouched;
        // extras keys replace same-named keys from the extra string.
        Map<String, Object> ext = ReportUtils.decomposeExtra(params.getExtra());
        ext.putAll(params.getExtras());
        // Keys from the extras also overwrite fixed fields of the same name; for extra "a=1;b=2"
        // and extras {b:3}, the report gets a=1 and b=3.
        for (Map.Entry<String, Object> entry : ext.entrySet()) {
            // Null values and values that become empty are skipped by put; other values go through
            // String.valueOf, so 5 is sent as "5".
            put(data, entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        try {
            Q1Sdk.sharedInstance().platformEventReport(params.getAction(), data);
        } catch (Exception ignore) {
            // 三方上报失败不影响自有上报
        }
    }

    /**
     * Leaves out null and empty values, so the channel never receives blank entries.
     */
    private static void put(Map<String, String> data, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            data.put(key, value);
        }
    }
}
