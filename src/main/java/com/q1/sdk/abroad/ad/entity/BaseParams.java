/*
 * One event's name, string parameters and optional revenue for a single SDK; the empty subclasses
 * exist only to tag which SDK a set belongs to.
 */
package com.q1.sdk.abroad.ad.entity;

import java.util.Map;

/**
 * 单个广告SDK的事件参数，子类型决定发往哪个SDK
 */
public class BaseParams {

    /**
     * 事件名（Adjust 为事件 token）
     */
    public String eventName;
    public Map<String, String> params;
    /**
     * 支付金额，为空表示非支付事件
     */
    public Double payRevenue;
    public String payCurrency;

    public static class AdjustParams extends BaseParams {
    }

    public static class FacebookParams extends BaseParams {
    }

    public static class FirebaseParams extends BaseParams {
    }

    public static class AppsflyerParams extends BaseParams {
    }
}
