/*
 * Lazily creates one facade object that forwards ad-tracking calls to the Advertiser singleton.
 * init hands the Application to Q1Sdk before it initializes Advertiser. Every other method passes
 * its arguments straight through, so null or unsupported input behaves as it does in Advertiser.
 */
package com.q1.sdk;

import android.app.Application;
import android.content.Context;

import com.q1.sdk.abroad.ad.entity.BaseParams;
import com.q1.sdk.abroad.core.Q1Sdk;

import java.util.Map;

/**
 * @description: 广告接口管理者
 */
public class AdvertiseManager {

    private static AdvertiseManager advertiseManager;

    public static AdvertiseManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // ensures that concurrent first calls build only one instance.
        if (advertiseManager == null) {
            synchronized (AdvertiseManager.class) {
                if (advertiseManager == null) {
                    advertiseManager = new AdvertiseManager();
                }
            }
        }
        return advertiseManager;
    }

    public void init(Application application, boolean isDebug) {
        // This runs on every call, even though Advertiser.init returns early after its first call,
        // so a repeat call still passes the Application to Q1Sdk again.
        Q1Sdk.sharedInstance().setApplication(application);
        Advertiser.getInstance().init(application, isDebug);
    }

    public void track(BaseParams baseParams) {
        Advertiser.getInstance().track(baseParams);
    }

    public void track(BaseParams... baseParamsArray) {
        Advertiser.getInstance().track(baseParamsArray);
    }

    /**
     * 获取AppsFlyer UID
     */
    public String getAppsFlyerUID(Context context) {
        return Advertiser.getInstance().getAppsFlyerUID(context);
    }

    /**
     * 设置Adjust SessionCallback参数
     */
    public void setAdjustSessionCallbackParameter(Map<String, String> callbackParameters) {
        Advertiser.getInstance().setAdjustSessionCallbackParameter(callbackParameters);
    }

    /**
     * 移除Adjust SessionCallback参数
     */
    public void removeAdjustSessionCallbackParameter(String key) {
        Advertiser.getInstance().removeAdjustSessionCallbackParameter(key);
    }

    /**
     * 重置Adjust SessionCallback参数
     */
    public void resetAdjustSessionCallbackParameters() {
        Advertiser.getInstance().resetAdjustSessionCallbackParameters();
    }

}
