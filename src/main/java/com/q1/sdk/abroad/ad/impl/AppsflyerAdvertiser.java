/*
 * Reports the SDK's tracking events to AppsFlyer. The constructor pairs each SDK event constant
 * with its AppsFlyer event name, pick selects the AppsFlyer part of an AdParams, and send logs one
 * event with its string params and optional revenue. init must run first: it configures the
 * AppsFlyer library and sets mInit. trackActivatedApp starts the library only once mInit is true,
 * so with an empty dev key the library is never started.
 */
package com.q1.sdk.abroad.ad.impl;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.q1.sdk.abroad.ad.entity.AdParams;
import com.q1.sdk.abroad.ad.entity.BaseParams;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * AppsFlyer 追踪
 */
public class AppsflyerAdvertiser extends AbsAdvertiser {

    public AppsflyerAdvertiser() {
        // Arguments alternate constant and name; constants left out here, such as CONTACT or
        // DONATE, get no AppsFlyer name.
        super(PURCHASE, "af_purchase",
                ADD_TO_CART, "af_add_to_cart",
                COMPLETE_REGISTRATION, "af_complete_registration",
                COMPLETE_TUTORIAL, "af_tutorial_completion",
                UNLOCK_ACHIEVEMENT, "af_achievement_unlocked",
                AD_CLICK, "af_ad_click",
                AD_IMPRESSION, "af_ad_view",
                ADD_PAYMENT_INFO, "af_add_payment_info",
                INITIATE_CHECKOUT, "af_initiated_checkout",
                RATE, "af_rate",
                SEARCH, "af_search",
                SPEND_CREDITS, "af_spent_credits",
                START_TRIAL, "af_start_trial",
                SUBSCRIBE, "af_subscribe",
                ACHIEVE_LEVEL, "af_level_achieved",
                VIEW_CONTENT, "af_content_view",
                ADD_TO_WISHLIST, "af_add_to_wishlist");
    }

    @Override
    public void init(Application application, boolean isDebug) {
        // Stored before the dev-key check, as send and trackActivatedApp both pass it to the
        // AppsFlyer library.
        mApplication = application;
        String devKey = MetaUtils.afDevKey();
        // With no dev key, init returns with mInit still false, so a later trackActivatedApp skips
        // start.
        if (TextUtils.isEmpty(devKey)) {
            LogUtils.d("AppsflyerAdvertiser: Q1_BC_APPSFLYER_DEV_KEY is empty, AppsFlyer not started");
            return;
        }
        AppsFlyerLib.getInstance().setDebugLog(isDebug);
        // Each attribution callback below only writes its data or error message to the debug log.
        AppsFlyerLib.getInstance().init(devKey, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                LogUtils.d("AppsFlyer onConversionDataSuccess: " + conversionData);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                LogUtils.d("AppsFlyer onConversionDataFail: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                LogUtils.d("AppsFlyer onAppOpenAttribution: " + attributionData);
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                LogUtils.d("AppsFlyer onAttributionFailure: " + errorMessage);
            }
        }, application);
        mInit = true;
    }

    @Override
    protected BaseParams pick(AdParams adParams) {
        return adParams.appsflyerParams;
    }

    @Override
    protected void send(String eventName, Map<String, String> params, Double revenue, String currency) {
        // Copied into a new Object map so that revenue can be added as a Double without changing
        // the caller's params.
        Map<String, Object> values = new HashMap<String, Object>(params);
        // Revenue and currency are added together or not at all, so a currency given with a null
        // revenue is dropped; revenue 0.99 with currency USD adds af_revenue 0.99 and af_currency
        // USD.
        if (revenue != null) {
            values.put("af_revenue", revenue);
            values.put("af_currency", currency);
        }
        AppsFlyerLib.getInstance().logEvent(mApplication, eventName, values);
    }

    /**
     * AppsFlyer 在 start 时上报激活
     */
    @Override
    public void trackActivatedApp() {
        // init sets mInit only after a non-empty dev key and AppsFlyerLib.init, so start never
        // runs on a library that was not configured.
        if (mInit) {
            AppsFlyerLib.getInstance().start(mApplication);
        }
    }

    public String getAppsFlyerUID(Context context) {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }
}
