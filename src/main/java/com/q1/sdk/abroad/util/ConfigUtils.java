/*
 * Reads and writes configuration values kept through SpUtils under fixed keys. Each getter has its
 * own fallback when nothing is stored: 0 or 1 for the int flags, and a built-in address for the
 * service URL. save copies selected string entries from a DeveloperConfigEntity's custom params
 * map into the same store and turns the two "CONTROL" entries into booleans. The getters only see
 * values stored earlier, so before any save they return their defaults. The "twitterTypeCONTROL"
 * boolean saved here is what TwitterCallbackActivity reads to choose how a callback is dispatched.
 */
package com.q1.sdk.abroad.util;

import android.text.TextUtils;

import com.q1.sdk.abroad.entity.DeveloperConfigEntity;

import java.util.Map;

/**
 * Accessors for stored configuration values
 */
public class ConfigUtils {

    /**
     * TryUserRegTip  1: Show pop-up window ,0: Do not display pop-up window
     */
    private static final String TRIAL_USER_REG_TIP = "TryUserRegTip";
    private static final String SERVICE_URL = "ServiceURL";
    private static final String TRIAL_ENABLED = "TryUserEnable";
    private static final String USER_PROTOCOL_URL = "UserProtocolURL";
    private static final String PRI_POLICY_URL = "PrivacyPolicyURL";
    private static final String USER_PROTOCOL_VER = "UserProtocolVer";
    private static final String SCROLL_NEWS = "ScrollNews";
    private static final String REAL_NAME_REGISTER = "RealNameAuthentAfterRegister1";
    private static final String REAL_NAME_LOGIN = "RealNameAuthentAfterLogin1";

    private static final String BIND_BEFORE_PAY = "TryUserBindBeforePay";

    private static final String SHOW_USER_PROTOCOL_URL = "ShowUserProtocolURL";
    private static final String TRIAL_USER_BIND_TIP = "GJ_TryUserBindTip";

    /**
     * Returns 0 when the value was never stored.
     */
    public static int idAuthAfterRegister() {
        return SpUtils.getInt(REAL_NAME_REGISTER, 0);
    }

    public static int idAuthAfterLogin() {
        return SpUtils.getInt(REAL_NAME_LOGIN, 0);
    }


    /**
     * @return whether a trial user must bind before paying, 1 means yes 0 means no
     */
    public static int isTryUserBindBeforePay() {
        // Defaults to 1 (bind required) when nothing is stored, unlike most flags here, which
        // default to 0.
        return SpUtils.getInt(BIND_BEFORE_PAY, 1);
    }

    public static int isTryUserRegTip() {
        return SpUtils.getInt(TRIAL_USER_REG_TIP, 0);
    }

    public static int showUserProtocolURL() {
        return SpUtils.getInt(SHOW_USER_PROTOCOL_URL, 0);
    }

    public static int trialMode() {
        // Defaults to 1 when unset, so trial mode counts as enabled until a stored value says
        // otherwise.
        return SpUtils.getInt(TRIAL_ENABLED, 1);
    }

    public static String serviceURL() {
        String url = SpUtils.getString(SERVICE_URL);
        // An empty or missing stored value falls back to the built-in address; the other URL
        // getters here have no fallback.
        return TextUtils.isEmpty(url) ? "http://kf.example" : url;
    }

    public static String userProtocolURL() {
        return SpUtils.getString(USER_PROTOCOL_URL);
    }

    public static String priPolicyUrl() {
        return SpUtils.getString(PRI_POLICY_URL);
    }

    public static String userProtocolVer() {
        return SpUtils.getString(USER_PROTOCOL_VER);
    }

    public static String scrollNews() {
        return SpUtils.getString(SCROLL_NEWS);
    }

    public static int isTryUserBindTip() {
        return SpUtils.getInt(TRIAL_USER_BIND_TIP, 0);
    }
    /**
     * save the custom params of the developer config
     */
    public static void save(DeveloperConfigEntity config) {
        // Returns without writing when either the config or its custom params map is null.
        if (config == null || config.getResult().getCustomParamsMap() == null) {
            return;
        }
        Map<String, Object> customParamsMap = config.getResult().getCustomParamsMap();

        // Each entry is cast to String, so a non-String value for one of these keys throws
        // ClassCastException. An empty or absent entry leaves the earlier stored value untouched
        // rather than clearing it.
        String retryCode = (String) customParamsMap.get("retryCode");
        if (!(TextUtils.isEmpty(retryCode))) {
            SpUtils.putString("retryCode", retryCode);
        }

        String twitterV2Url = (String) customParamsMap.get("twitterV2URL");
        if (!TextUtils.isEmpty(twitterV2Url)) {
            SpUtils.putString("twitterV2URL", twitterV2Url);
        }

        String twitterV2Control = (String) customParamsMap.get("twitterV2CONTROL");
        if (!TextUtils.isEmpty(twitterV2Control)) {
            // Only the exact text "true" stores true; for example "TRUE" or "1" stores false.
            SpUtils.putBoolean("twitterV2CONTROL", TextUtils.equals(twitterV2Control, "true"));
        }

        String twitterTypeControl = (String) customParamsMap.get("twitterTypeCONTROL");
        if (!TextUtils.isEmpty(twitterTypeControl)) {
            // This boolean is read by TwitterCallbackActivity.dealResult to decide between the
            // authorize path and the login-success path.
            SpUtils.putBoolean("twitterTypeCONTROL", TextUtils.equals(twitterTypeControl, "true"));
        }

        String twitterV1RequestUrl = (String) customParamsMap.get("twitterV1RequestURL");
        if (!TextUtils.isEmpty(twitterV1RequestUrl)) {
            SpUtils.putString("twitterV1RequestURL", twitterV1RequestUrl);
        }

        String twitterV1AuthorizeUrl = (String) customParamsMap.get("twitterV1AuthorizeURL");
        if (!TextUtils.isEmpty(twitterV1AuthorizeUrl)) {
            SpUtils.putString("twitterV1AuthorizeURL", twitterV1AuthorizeUrl);
        }

        String twitterV1AccessUrl = (String) customParamsMap.get("twitterV1AccessURL");
        if (!TextUtils.isEmpty(twitterV1AccessUrl)) {
            SpUtils.putString("twitterV1AccessURL", twitterV1AccessUrl);
        }

    }

}
