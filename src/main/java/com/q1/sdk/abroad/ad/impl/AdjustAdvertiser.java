/*
 * Adjust implementation of the ad tracking base. init reads the app token from metadata and, only
 * when one is present, starts Adjust with the attribution listener and marks the wrapper ready;
 * otherwise the base class drops every event. The implicit constructor passes no standard names,
 * so each event needs its token in adjustParams. Session callback parameters go straight to Adjust
 * without checking init.
 */
package com.q1.sdk.abroad.ad.impl;

import android.app.Application;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.q1.sdk.abroad.ad.entity.AdParams;
import com.q1.sdk.abroad.ad.entity.BaseParams;
import com.q1.sdk.abroad.manager.AdjustAttributionManager;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;

import java.util.Map;

/**
 * Adjust 追踪。Adjust 的事件名是后台配置的事件 token，没有标准事件名，事件名须由参数给出。
 */
public class AdjustAdvertiser extends AbsAdvertiser {

    @Override
    public void init(Application application, boolean isDebug) {
        mApplication = application;
        String appToken = MetaUtils.adjustAppToken();
        // An empty token leaves mInit false, so later track calls are logged and dropped.
        if (TextUtils.isEmpty(appToken)) {
            LogUtils.d("AdjustAdvertiser: Q1_ADJUST_APP_TOKEN is empty, Adjust not started");
            return;
        }
        AdjustConfig config = new AdjustConfig(application, appToken,
                isDebug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setOnAttributionChangedListener(AdjustAttributionManager.getInstance());
        Adjust.onCreate(config);
        mInit = true;
    }

    @Override
    protected BaseParams pick(AdParams adParams) {
        return adParams.adjustParams;
    }

    @Override
    protected void send(String eventName, Map<String, String> params, Double revenue, String currency) {
        AdjustEvent event = new AdjustEvent(eventName);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Every merged parameter, super properties included, becomes a callback parameter.
            event.addCallbackParameter(entry.getKey(), entry.getValue());
        }
        if (revenue != null) {
            // Revenue is set only for payment events; currency is passed as given, even when null.
            event.setRevenue(revenue, currency);
        }
        Adjust.trackEvent(event);
    }

    /**
     * Adjust 的会话从激活开始
     */
    @Override
    public void trackActivatedApp() {
        if (mInit) {
            // Starts the session instead of sending an event, and only once Adjust was started.
            Adjust.onResume();
        }
    }

    public void setAdjustSessionCallbackParameter(Map<String, String> callbackParameters) {
        if (callbackParameters == null) {
            return;
        }
        for (Map.Entry<String, String> entry : callbackParameters.entrySet()) {
            Adjust.addSessionCallbackParameter(entry.getKey(), entry.getValue());
        }
    }

    public void removeAdjustSessionCallbackParameter(String key) {
        Adjust.removeSessionCallbackParameter(key);
    }

    public void resetAdjustSessionCallbackParameters() {
        Adjust.resetSessionCallbackParameters();
    }
}
