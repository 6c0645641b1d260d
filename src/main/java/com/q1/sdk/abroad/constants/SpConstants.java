/*
 * Collects the string keys for persisted values as compile-time constants, with no state or
 * methods. The values cover tokens, user and role ids, login and start counters, identity-check
 * flags, privacy-policy settings and Twitter endpoint settings. As with any compile-time constant,
 * a changed literal reaches reading classes only after they are recompiled. Renaming a literal
 * also stops its key from matching any value stored under the old one.
 */
package com.q1.sdk.abroad.constants;

public class SpConstants {

    /**
     * Most keys use a q1_ prefix, but the first three, the Twitter entries and cb_pri_policy do
     * not. Look up the literal rather than assuming the prefix.
     */
    public static final String SP_NAME_LOGOUTACCOUNTURL = "logoutAccountUrl";
    public static final String SP_NAME_RETRYCODE = "retryCode";
    public static final String SP_NAME_GOOGLE_PLAY_BTN = "GooglePlayBtn";
    public static final String SP_NAME_DEBUG = "q1_debug";
    public static final String SP_NAME_FIRST_TIME_START = "q1_first_time_start";
    public static final String SP_NAME_NEED_ID_AUTH = "q1_need_id_auth";
    public static final String SP_NAME_ID_AUTH_STATUS = "q1_id_auth_status";
    public static final String SP_NAME_START_NUM = "q1_start_num";
    public static final String SP_NAME_CHECKID = "q1_checkid";
    public static final String SP_NAME_LATEST_LOGIN_PLATFORM = "q1_latest_login_platform";
    public static final String SP_NAME_LOGIN_TIME = "q1_login_time";
    public static final String SP_NAME_THINKING_DEBUG = "q1_thinking_debug";
    public static final String SP_DEVICE_ISSIMULATOR = "q1_is_simulator";
    public static final String SP_NAME_EMAIL = "q1_email";
    public static final String SP_NAME_TRIAL = "q1_trial";
    public static final String SP_NAME_USER_TYPE_LIST = "q1_user_type_list";
    /**
     * The refresh token, user id and access token keys sit together.
     */
    public static final String SP_NAME_REFRESHTOKEN = "q1_refresh_token";
    public static final String SP_NAME_USER_ID = "q1_user_id";
    public static final String SP_NAME_ACCESSTOKEN = "q1_access_token";
    /**
     * The Twitter keys are camelCase and hold separate request, authorize and access URLs for V1,
     * plus control and URL entries for V2 and a type control.
     */
    public static final String SP_NAME_TWITTER_V1_REQUEST_URL = "twitterV1RequestURL";
    public static final String SP_NAME_TWITTER_V1_AUTHORIZE_URL = "twitterV1AuthorizeURL";
    public static final String SP_NAME_TWITTER_V1_ACCESS_URL = "twitterV1AccessURL";
    public static final String SP_NAME_TWITTER_V2_CONTROL = "twitterV2CONTROL";
    public static final String SP_NAME_TWITTER_V2_URL = "twitterV2URL";
    public static final String SP_NAME_TWITTER_TYPE_CONTROL = "twitterTypeCONTROL";
    public static final String SP_NAME_ROLE_ID = "q1_role_id";
    /**
     * The privacy-policy keys come in three parts: cb_pri_policy has no q1_ prefix, while the
     * version and policy keys do.
     */
    public static final String SP_NAME_OPEN_INFO = "q1_open_info";
    public static final String SP_NAME_CB_PRI_POLICY = "cb_pri_policy";
    public static final String SP_NAME_PRI_POLICY_VER = "q1_pri_policy_ver";
    public static final String SP_NAME_PRI_POLICY = "q1_pri_policy";

    /**
     * The Firebase token key follows the q1_ prefix pattern.
     */
    public static final String SP_NAME_FIREBASE_TOKEN = "q1_firebase_token";
}
