/*
 * Names the metadata keys the SDK reads from the app manifest: app id and key, payment key,
 * environment, debug flags, analytics and attribution settings, channel app ids and feature
 * switches. Each constant holds only the key text, and keys are case-sensitive, so a declared
 * entry must match it exactly.
 */
package com.q1.sdk.abroad.constants;

/**
 * 包含AndroidMainfest.xml文件中的常量值
 */

public class MetaConstants {
    /**
     * Most keys carry the "Q1_" prefix, but case varies between keys, as in "Q1_APPID" and
     * "Q1_Pid".
     */
    public static final String KEY_APPID = "Q1_APPID";
    public static final String KEY_APPKEY = "Q1_APPKEY";
    /**
     * "Q1Debug" and KEY_DEBUG "Q1_DEBUG" are two different keys, and KEY_SCENE "Q1Scene" also has
     * no underscore.
     */
    public static final String KEY_Q1DEBUG = "Q1Debug";
    public static final String KEY_PID = "Q1_Pid";
    public static final String KEY_SCENE = "Q1Scene";
    /**
     * The standard key under which the Google Mobile Ads SDK reads its application id; unlike most
     * keys it has no Q1 prefix.
     */
    public static final String MOB_AD_ID = "com.google.android.gms.ads.APPLICATION_ID";
    public static final String KEY_DEBUG = "Q1_DEBUG";
    public static final String KEY_PAY_KEY = "Q1_PAY_KEY";
    public static final String KEY_ENVIRONMENT = "Q1_ENVIRONMENT";
    public static final String KEY_MENDER_ID = "Q1_MENDER_ID";
    public static final String KEY_GOOGLE_CLIENT_ID = "Q1_Google_Client_Id";
    public static final String KEY_ADJUST_APP_TOKEN = "Q1_ADJUST_APP_TOKEN";
    public static final String KEY_ADJUST_BACKTO_THINKING = "Q1_ADJUST_BACKTO_THINKING";
    public static final String KEY_PUID = "Q1_Puid";
    public static final String KEY_RSID = "Q1_Rsid";
    public static final String KEY_RADID = "Q1_Radid";
    public static final String KEY_THINKING_APPID = "Q1_THINKING_APPID";
    public static final String KEY_THINKING_URL = "Q1_THINKING_URL";
    public static final String KEY_THINKING_DISTINCTED_SETTING = "Q1_THINKING_DISTINCTED_SETTING";
    public static final String KEY_TOUTIAO_APPID = "Q1_TOUTIAO_APPID";
    public static final String KEY_SENSORS_SERVER_URL = "Q1_SENSORS_SERVER_URL";

    public static final String AW_APP_ID = "AW_APP_ID";// AW渠道账号
    public static final String TW_APP_ID = "TPLAY_APP_ID";// TW渠道账号
    /**
     * The key text does not follow the field name: TW_V3_APP_ID reads "HAPPY_APP_ID" and TW_APP_ID
     * reads "TPLAY_APP_ID".
     */
    public static final String TW_V3_APP_ID = "HAPPY_APP_ID";// TW渠道账号
    public static final String SHENHUN_APP_ID = "SHENHUN_APP_ID";// SH渠道账号
    // google points control
    public static final String GOOGLE_POINTS_CONTROL = "GOOGLE_POINTS_CONTROL"; // google积分控制
    public static final String GOOGLE_POINTS_PRODUCT_END = "GOOGLE_POINTS_PRODUCT_END"; // google积分控制产品结束部分

    // appsflyer
    public static final String KEY_APPSFLYER_DEV_KEY = "Q1_BC_APPSFLYER_DEV_KEY";

    // google PLAY device UMP
    public static final String UMP_UNDER_AGE = "Q1_UMP_Under_Age";

    //Q1内置FB账号
    public static final String FB_FRIEND = "Q1_FB_FRIEND";
}
