/*
 * Runs SDK setup when the app process starts, choosing one channel from the ChannelType value read
 * through ExtUtils. Two channel constants share initTwApplication, and one runs initSHSDK. One
 * runs initVietnamSDK and then calls openRealNameFloatView(true), and one hands off to
 * Q1SdkOpenApi.initAwApplication; any other value gets no channel setup. The two longer init
 * methods first copy resource strings and metadata into static TwBaseInfo fields. They then start
 * AppsFlyer with the dev key just stored, so those assignments must stay ahead of
 * AppsFlyerLib.init.
 */
package com.q1.ext;

import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.happyhour.mobilesdk.API;
import com.happyhour.mobilesdk.HhControlCenter;
import com.happyhour.mobilesdk.funtap.FuntapApiControl;
import com.happyhour.mobilesdk.haiwai.AppsFlyerUtil;
import com.happyhour.mobilesdk.haiwai.FirebaseUtil;
import com.happyhour.mobilesdk.haiwai.GooglePlayUtil;
import com.happyhour.mobilesdk.haiwai.ThinkingAnalyticsUtil;
import com.happyhour.mobilesdk.net.status.TwBaseInfo;
import com.happyhour.mobilesdk.statistics.util.Util;
import com.happyhour.mobilesdk.utils.CrashHandler;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.abroad.constants.CommConstants;
import com.tanwan.mobile.TwControlCenter;
import com.tanwan.mobile.haiwai.AppsFlyerControl;
import com.tanwan.mobile.haiwai.FirebaseControl;
import com.tanwan.mobile.haiwai.GooglePlayControl;

import java.util.Map;

public class Q1Application extends MultiDexApplication {

    /**
     * Holds the channel read in onCreate; 0 is passed as the fallback for the ChannelType lookup.
     */
    int channelType = 0;


    @Override
    public void onCreate() {
        super.onCreate();
        ExtUtils.init(this);
        channelType = ExtUtils.getInt("ChannelType", 0);
        Log.d("Q1Application onCreate ", "channelType=" + channelType + "CommConstants.CHANNEL_TW_V3=7");

        // The branches are checked in order, and a value equal to none of the constants skips all
        // of them.
        if (channelType == CommConstants.CHANNEL_TW || channelType == CommConstants.CHANNEL_TW_NEW) {
            initTwApplication();
        } else if (channelType == CommConstants.CHANNEL_SH) {
            initSHSDK();
        } else if (channelType == CommConstants.CHANNEL_TW_V3) {
            initVietnamSDK();
            API.getInstance().openRealNameFloatView(true);
        } else if (channelType == CommConstants.CHANNEL_AW) {
            Q1SdkOpenApi.initAwApplication(this);
        }
    }

    private void initVietnamSDK() {
        // Facebook is set up only when a facebook_app_id string is present, and sdkInitialize then
        // runs right after the id is set; without an id, neither call runs.
        if (!TextUtils.isEmpty(Util.getString(this, "facebook_app_id"))) {
            FacebookSdk.setApplicationId(Util.getString(this, "facebook_app_id"));
            FacebookSdk.sdkInitialize(this);
        }
        super.onCreate();

        FirebaseUtil.getInstance().initFireBase(this);
        HhControlCenter.getInstance().setContext2(this);
        // TwBaseInfo fields are static, so the values set here are visible to any code in the
        // process that reads that class.
        TwBaseInfo.fb_senderid = Util.getString(this, "fb_senderid");
        TwBaseInfo.appsf_dev_key = Util.getString(this, "appsf_dev_key");
        TwBaseInfo.gsdkVersion = "v1.0.4";
        TwBaseInfo.facebook_app_id = Util.getString(this, "facebook_app_id");
        TwBaseInfo.agent_id = Util.getString(this, "agent_id");
        TwBaseInfo.site_id = Util.getString(this, "site_id");
        TwBaseInfo.base64hwpublickey = Util.getString(this, "base64hwpublickey");

        GooglePlayUtil.getInstance().getGAid();
        // gAppId comes from an integer metadata entry turned into a string by appending an empty
        // string; gAppKey comes from a string metadata entry.
        TwBaseInfo.gAppId = Util.getIntFromMateData(this, "HAPPY_APP_ID") + "";
        TwBaseInfo.gAppKey = Util.getStringFromMateData(this, "HAPPY_APP_KEY") + "";
        TwBaseInfo.gAppId = Util.getIntFromMateData(this, "HAPPY_APP_ID") + "";

        // The conversion listener only logs each callback; attribution data is not stored or acted
        // on here.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                Log.v("initVietnamSDK", "onInstallConversionDataLoaded map=" + map.toString());
            }

            @Override
            public void onConversionDataFail(String s) {
                Log.v("initVietnamSDK", "onInstallConversionFailure s=" + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                Log.v("initVietnamSDK", "onAppOpenAttribution map=" + map.toString());
            }

            @Override
            public void onAttributionFailure(String s) {
                Log.v("initVietnamSDK", "onAttributionFailure s=" + s);

            }

        };

        AppsFlyerLib.getInstance().setDebugLog(false);
        // init must come after the appsf_dev_key assignment above, because that static field is
        // the key passed in; start then begins tracking for this application.
        AppsFlyerLib.getInstance().init(TwBaseInfo.appsf_dev_key, conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().start(this);
        AppsFlyerUtil.getInstance().setTrack_appsflyerUid(this);
        ThinkingAnalyticsUtil.getInstance().init(this);
        TwBaseInfo.happyhour_check = Util.getString(this, "happyhour_check");
        // The Funtap control gets the same facebook_app_id string, and CrashHandler is installed
        // last with the application context.
        FuntapApiControl.getInstance().invokeInit(this, Util.getString(this, "facebook_app_id"));
        CrashHandler.getInstance().init(getApplicationContext());
        Log.d("initVietnamSDK", "initVietnamSDK successful ");
    }

    private void initSHSDK() {
        try {
            Log.d("initSHSDK ", "initSHSDK successful ");
            // Exceptions from initChannelSDK are caught and logged, so onCreate still returns
            // normally.
            Q1PlatformSDK.initChannelSDK(this);
        } catch (Exception e) {
            Log.d("india sdk error  ", e.toString());
        }
    }

    private void initTwApplication() {
        // Unlike initVietnamSDK, only setApplicationId is guarded here: sdkInitialize runs even
        // when no facebook_app_id is set.
        if (!TextUtils.isEmpty(com.tanwan.mobile.statistics.util.Util.getString(this, "facebook_app_id"))) {
            FacebookSdk.setApplicationId(com.tanwan.mobile.statistics.util.Util.getString(this, "facebook_app_id"));
        }
        FacebookSdk.sdkInitialize(this);
        super.onCreate();

        FirebaseControl.getInstance().initFireBase(this);
        TwControlCenter.getInstance().setContext2(this);
        com.tanwan.mobile.net.status.TwBaseInfo.fb_senderid = com.tanwan.mobile.statistics.util.Util.getString(this, "fb_senderid");
        com.tanwan.mobile.net.status.TwBaseInfo.appsf_dev_key = com.tanwan.mobile.statistics.util.Util.getString(this, "appsf_dev_key");
        com.tanwan.mobile.net.status.TwBaseInfo.gsdkVersion = "v1.1.4";
        com.tanwan.mobile.net.status.TwBaseInfo.facebook_app_id = com.tanwan.mobile.statistics.util.Util.getString(this, "facebook_app_id");
        com.tanwan.mobile.net.status.TwBaseInfo.agent_id = com.tanwan.mobile.statistics.util.Util.getString(this, "agent_id");
        com.tanwan.mobile.net.status.TwBaseInfo.site_id = com.tanwan.mobile.statistics.util.Util.getString(this, "site_id");
        com.tanwan.mobile.net.status.TwBaseInfo.base64hwpublickey = com.tanwan.mobile.statistics.util.Util.getString(this, "base64hwpublickey");

        GooglePlayControl.getInstance().getGAid();
        // Follows the same pattern as initVietnamSDK, but reads the TPLAY_APP_ID and TPLAY_APP_KEY
        // metadata and writes into the com.tanwan TwBaseInfo class.
        com.tanwan.mobile.net.status.TwBaseInfo.gAppId = com.tanwan.mobile.statistics.util.Util.getIntFromMateData(this, "TPLAY_APP_ID") + "";
        com.tanwan.mobile.net.status.TwBaseInfo.gAppKey = com.tanwan.mobile.statistics.util.Util.getStringFromMateData(this, "TPLAY_APP_KEY") + "";
        com.tanwan.mobile.net.status.TwBaseInfo.gAppId = com.tanwan.mobile.statistics.util.Util.getIntFromMateData(this, "TPLAY_APP_ID") + "";

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                Log.v("initTwApplication", "onInstallConversionDataLoaded map=" + map.toString());
            }

            @Override
            public void onConversionDataFail(String s) {
                Log.v("initTwApplication", "onInstallConversionFailure s=" + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                Log.v("initTwApplication", "onAppOpenAttribution map=" + map.toString());
            }

            @Override
            public void onAttributionFailure(String s) {
                Log.v("initTwApplication", "onAttributionFailure s=" + s);

            }

        };

        AppsFlyerLib.getInstance().setDebugLog(false);
        // AppsFlyer is started with the com.tanwan TwBaseInfo dev key set above. Unlike
        // initVietnamSDK, this path sets up no analytics, Funtap or crash handler afterward.
        AppsFlyerLib.getInstance().init(com.tanwan.mobile.net.status.TwBaseInfo.appsf_dev_key, conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().start(this);
        AppsFlyerControl.getInstance().setTrack_appsflyerUid(this);
    }

}
