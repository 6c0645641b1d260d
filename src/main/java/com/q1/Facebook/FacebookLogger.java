/*
 * Turns game milestones into Facebook-style analytics events. Each static method logs its
 * arguments to logcat under the tag "FacebookLogger", copies them as strings into a fresh HashMap,
 * then wraps that map and an event name in a BaseParams.FacebookParams and hands it to the
 * AdvertiseManager singleton's track. No state is kept between calls, so the methods can be called
 * in any order. Event names and parameter keys are fixed strings in every method except
 * logCustomEvent.
 */
package com.q1.Facebook;

import android.util.Log;

import com.q1.sdk.AdvertiseManager;
import com.q1.sdk.abroad.ad.entity.BaseParams;

import java.util.HashMap;
import java.util.Map;

/**
 * facebook event tracking
 */
public class FacebookLogger {

    /**
     * The key serves both as the event name and as the only parameter key, so
     * logCustomEvent("stage", "3") sends event "stage" with params {stage=3}.
     */
    public static void logCustomEvent(String key, String value) {
        Log.d("FacebookLogger", "FacebookLogger logCustomEvent key:" + key + "  value:" + value);
        Map<String, String> params = new HashMap<>();
        params.put(key, value);

        BaseParams.FacebookParams facebookParams = new BaseParams.FacebookParams();
        facebookParams.eventName = key;
        facebookParams.params = params;
        AdvertiseManager.getInstance().track(facebookParams);

    }

    /* 达到等级 */
    public static void logAchieveLevelEvent(String level) {
        Log.d("FacebookLogger", "FacebookLogger logAchieveLevelEvent level:" + level);
        Map<String, String> params = new HashMap<>();
        params.put("fb_level", level);

        BaseParams.FacebookParams facebookParams = new BaseParams.FacebookParams();
        facebookParams.eventName = "fb_mobile_level_achieved";
        facebookParams.params = params;
        AdvertiseManager.getInstance().track(facebookParams);
    }

    /* 完成注册 */
    public static void logCompleteRegistrationEvent(String registrationMethod) {
        Log.d("FacebookLogger",
                "FacebookLogger logCompleteRegistrationEvent registrationMethod:" + registrationMethod);
        Map<String, String> params = new HashMap<>();
        params.put("fb_registration_method", registrationMethod);

        BaseParams.FacebookParams facebookParams = new BaseParams.FacebookParams();
        facebookParams.eventName = "fb_mobile_complete_registration";
        facebookParams.params = params;
        AdvertiseManager.getInstance().track(facebookParams);
    }

    /* 完成新手教程 */
    public static void logCompleteTutorialEvent(String contentData, String contentId, Boolean success) {
        // contentData and contentId go into the map as given, and HashMap accepts null values, so
        // a null here reaches track unchanged.
        Log.d("FacebookLogger", "FacebookLogger logCompleteTutorialEvent contentData:" + contentData
                + " contentId:" + contentId + " success:" + success);
        Map<String, String> params = new HashMap<>();
        // A Boolean is sent as "1" or "0"; a null success throws NullPointerException on unboxing,
        // after the log line but before track is called.
        params.put("fb_success", Integer.toString(success ? 1 : 0));
        params.put("fb_content_id", contentId);
        params.put("fb_content", contentData);

        BaseParams.FacebookParams facebookParams = new BaseParams.FacebookParams();
        facebookParams.eventName = "fb_mobile_tutorial_completion";
        facebookParams.params = params;
        AdvertiseManager.getInstance().track(facebookParams);
    }

    /* 解锁成就 */
    public static void logUnlockAchievementEvent(String description) {
        Log.d("FacebookLogger", "FacebookLogger logUnlockAchievementEvent description:" + description);
        Map<String, String> params = new HashMap<>();
        params.put("fb_description", description);

        BaseParams.FacebookParams facebookParams = new BaseParams.FacebookParams();
        facebookParams.eventName = "fb_mobile_achievement_unlocked";
        facebookParams.params = params;
        AdvertiseManager.getInstance().track(facebookParams);
    }

    /* 支付信息 */
    public static void logAddPaymentInfoEvent(Boolean success, Double sumCents) {
        Log.d("FacebookLogger",
                "FacebookLogger logAddPaymentInfoEvent success:" + success + " sumCents:" + sumCents);
        Map<String, String> params = new HashMap<>();
        params.put("fb_success", Integer.toString(success ? 1 : 0));
        // The amount is sent as Double.toString text, so 150.0 becomes "150.0"; a null sumCents,
        // like a null success, throws on unboxing.
        params.put("fb_payment_info_available", Double.toString(sumCents));

        BaseParams.FacebookParams facebookParams = new BaseParams.FacebookParams();
        facebookParams.eventName = "fb_mobile_add_payment_info";
        facebookParams.params = params;
        AdvertiseManager.getInstance().track(facebookParams);
    }

    /* 购买 */
    public static void logPurchaseWithUSD(Double amount, String id) {
        Log.d("FacebookLogger", "FacebookLogger logPurchaseWithUSD amount:" + amount + " id:" + id);
        Map<String, String> params = new HashMap<>();
        params.put("fb_content_id", id);

        BaseParams.FacebookParams facebookParams = new BaseParams.FacebookParams();
        facebookParams.eventName = "fb_mobile_purchase";
        // Unlike the other methods, the amount goes into payRevenue rather than the params map,
        // and the currency is fixed to "USD"; the map carries only the content id.
        facebookParams.payRevenue = amount;
        facebookParams.payCurrency = "USD";
        facebookParams.params = params;
        AdvertiseManager.getInstance().track(facebookParams);
    }
}
