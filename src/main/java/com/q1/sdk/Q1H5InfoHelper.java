/*
 * Answers H5 pages' parameter lookups by key from a lazily created shared instance, reading app
 * metadata, device and SDK values, or the current user's id and session on each call. Unknown keys
 * and null values come back as an empty string, never null.
 */
package com.q1.sdk;

import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1Utils;

/**
 * 提供给 H5 页面的 SDK / 游戏参数（按键名读取）
 */
public class Q1H5InfoHelper {

    private static Q1H5InfoHelper sInstance;

    public static Q1H5InfoHelper sharedInstance() {
        if (sInstance == null) {
            synchronized (Q1H5InfoHelper.class) {
                if (sInstance == null) {
                    sInstance = new Q1H5InfoHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * @return 键对应的值，未知键或没有值时为 ""
     */
    public Object getParamValueForKey(String key) {
        if (key == null) {
            return "";
        }
        // Fetched before the switch for every key, even the keys that do not use the user.
        UserInfo userInfo = AccountUtils.getUserInfo();
        String value;
        switch (key) {
            case "appId":
                value = MetaUtils.appId();
                break;
            case "pid":
                // pid is numeric and converted to text so every branch yields a String.
                value = String.valueOf(MetaUtils.pid());
                break;
            case "uuid":
                value = Q1Utils.uuid();
                break;
            case "userId":
                value = userInfo.getUserId();
                break;
            case "session":
            // session and token are aliases: both return the user's session.
            case "token":
                value = userInfo.getSession();
                break;
            case "language":
                value = Q1Utils.getLanguage();
                break;
            case "sdkVersion":
                value = Q1Utils.getVersion();
                break;
            case "appVersion":
                value = Q1Utils.getAppVer();
                break;
            case "packageName":
                value = Q1Utils.getPackageName();
                break;
            default:
                value = null;
                break;
        }
        return value == null ? "" : value;
    }
}
