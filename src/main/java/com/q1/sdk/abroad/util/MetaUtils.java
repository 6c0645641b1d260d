/*
 * Reads values from the app manifest's meta-data entries. Every accessor goes through read(),
 * which fetches the ApplicationInfo metaData again on each call. It uses the SDK's context, or the
 * one passed to init when that is null. getString wraps read() with an empty-string default. radid
 * and rsid are cached in static fields, and a value saved by setRadidAndRsid is preferred over the
 * manifest entry. init must run before any accessor while the SDK has no context of its own.
 */
package com.q1.sdk.abroad.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.q1.sdk.abroad.core.Q1Sdk;

/**
 * read application metaData
 */
public class MetaUtils {


    private static Context sContext;

    /**
     * Holds the last bundle read; it is overwritten on each read() and left unchanged only when an
     * Error is thrown.
     */
    private static Bundle mMetaBundle;


    /**
     * You must call it.
     */
    public static void init(Context context) {
        sContext = context;
    }

    /**
     * Queries the package manager on every call, so manifest lookups are never cached between
     * accessors.
     */
    private static Bundle read() {
        try {
            Context ctx = Q1Sdk.sharedInstance().getContext();
            if (ctx == null) {
                ctx = sContext;
            }
            mMetaBundle = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            // Any Exception, including a null context on both paths, gives an empty bundle, so
            // accessors return their defaults.
            mMetaBundle = new Bundle();
        } catch (Error error) {
            // 保留上次读取的结果
        }

        return mMetaBundle;
    }

    public static String debugKey() {
        return getString("Q1_DEBUG");
    }

    public static boolean isDebugMode() {
        return read().getBoolean("Q1Debug", false);
    }

    public static int environment() {
        return read().getInt("Q1_ENVIRONMENT", -1);
    }


    public static boolean isOpenScene() {
        return read().getBoolean("Q1Scene", false);
    }

    public static String appKey() {
        // In debug mode the "Q1_DEBUG" entry is returned in place of "Q1_APPKEY".
        if (Q1Sdk.sharedInstance().isDebug()) {
            return debugKey();
        }
        return getString("Q1_APPKEY");
    }

    public static String thinkingAppId() {
        return getString("Q1_THINKING_APPID");
    }

    public static String thinkingServerUrl() {
        return getString("Q1_THINKING_URL");
    }

    public static String appId() {
        // The entry is read as an int, so a missing key gives "0".
        return String.valueOf(read().getInt("Q1_APPID", 0));
    }

    public static String awAppId() {
        return getString("AW_APP_ID");
    }

    public static String shAppId() {
        return getString("SHENHUN_APP_ID");
    }

    public static String twAppId() {
        try {
            return String.valueOf(read().getInt("TPLAY_APP_ID"));
        } catch (ClassCastException e) {
            e.printStackTrace();
            return getString("TPLAY_APP_ID");
        }
    }

    public static String twV3AppId() {
        try {
            return String.valueOf(read().getInt("HAPPY_APP_ID"));
        } catch (ClassCastException e) {
            e.printStackTrace();
            return getString("HAPPY_APP_ID");
        }
    }

    public static String pidName() {
        return "";
    }

    public static int pid() {
        // getInt without a default yields 0 when the key is missing.
        return read().getInt("Q1_Pid");
    }

    public static int puid() {
        return read().getInt("Q1_Puid");
    }

    private static String radid = "";
    private static String rsid = "";

    public static String radid() {
        // An empty cache triggers a lookup: first the value stored in SpUtils, then the manifest
        // entry. An empty result is cached as empty and retried on the next call.
        if (TextUtils.isEmpty(radid)) {
            radid = SpUtils.getString("Q1_Radid");
            if (TextUtils.isEmpty(radid)) {
                radid = getString("Q1_Radid");
            }
        }
        return radid;
    }

    public static String rsid() {
        if (TextUtils.isEmpty(rsid)) {
            rsid = SpUtils.getString("Q1_Rsid");
            if (TextUtils.isEmpty(rsid)) {
                rsid = getString("Q1_Rsid");
            }
        }
        return rsid;
    }

    public static void setRadidAndRsid(String radId, String rsId) {
        if (!TextUtils.isEmpty(radId)) {
            // The assignment inside the call updates the cache and the stored copy together; an
            // empty argument leaves both unchanged.
            SpUtils.putString("Q1_Radid", radid = radId);
        }
        if (!TextUtils.isEmpty(rsId)) {
            SpUtils.putString("Q1_Rsid", rsid = rsId);
        }
    }

    public static String getMenderId() {
        return getString("Q1_MENDER_ID");
    }

    public static String sensorsServerUrl() {
        return getString("Q1_SENSORS_SERVER_URL");
    }

    public static String toutiaoAppId() {
        String aid = "";
        try {
            int configAid = read().getInt("Q1_TOUTIAO_APPID", -1);
            // -1 marks a missing entry and leaves the result empty; for example, 12345 becomes
            // "12345".
            if (configAid != -1) {
                aid = "" + configAid;
            }
        } catch (Exception e) {
            aid = getString("Q1_TOUTIAO_APPID");
        }
        return aid;
    }

    public static String googleClientId() {
        return getString("Q1_Google_Client_Id");
    }

    public static String payKey() {
        return getString("Q1_PAY_KEY");
    }

    public static String getString(String key) {
        // A missing key gives "" rather than null.
        return read().getString(key, "");
    }

    public static String adjustAppToken() {
        // Unlike getString, this has no default, so a missing key yields null.
        return read().getString("Q1_ADJUST_APP_TOKEN");
    }

    public static boolean adjustBackTo() {
        return read().getBoolean("Q1_ADJUST_BACKTO_THINKING", false);
    }

    public static String getAdMobId() {
        return read().getString("com.google.android.gms.ads.APPLICATION_ID");
    }

    public static boolean getUMPUnderAge() {
        return read().getBoolean("Q1_UMP_Under_Age", false);
    }

    public static boolean getFB_FRIEND() {
        return read().getBoolean("Q1_FB_FRIEND", false);
    }

    public static int getGooglePointsControl() {
        return read().getInt("GOOGLE_POINTS_CONTROL", 0);
    }

    public static String getGooglePointsProductEnd() {
        // Falls back to "_point" when the entry is unset.
        return read().getString("GOOGLE_POINTS_PRODUCT_END", "_point");
    }

    public static String afDevKey() {
        return read().getString("Q1_BC_APPSFLYER_DEV_KEY");
    }

    public static String distinctIdSetting() {
        return read().getString("Q1_THINKING_DISTINCTED_SETTING", "");
    }
}
