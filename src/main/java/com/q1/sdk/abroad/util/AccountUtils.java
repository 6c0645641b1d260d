package com.q1.sdk.abroad.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.q1.sdk.abroad.constants.SpConstants;
import com.q1.sdk.abroad.entity.UserInfo;

/**
 * The signed-in account, kept in Q1SpUtils' store (the session there is what Q1SpUtils.getSession
 * reads).
 */
public class AccountUtils {

    /**
     * A UserInfo with a user id replaces the stored account; one without (a refreshed session)
     * replaces only the tokens and, when set, the open info and user types.
     */
    public static void saveUserInfo(UserInfo userInfo) {
        SharedPreferences sp = Q1SpUtils.sp();
        if (sp == null || userInfo == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SpConstants.SP_NAME_ACCESSTOKEN, userInfo.getSession());
        editor.putString(SpConstants.SP_NAME_REFRESHTOKEN, userInfo.getRefreshToken());
        boolean account = !TextUtils.isEmpty(userInfo.getUserId());
        if (account) {
            editor.putString(SpConstants.SP_NAME_USER_ID, userInfo.getUserId());
            editor.putBoolean(SpConstants.SP_NAME_TRIAL, userInfo.isTrial());
        }
        if (account || !"{}".equals(userInfo.getOpenInfo())) {
            editor.putString(SpConstants.SP_NAME_OPEN_INFO, userInfo.getOpenInfo());
        }
        if (account || !TextUtils.isEmpty(userInfo.getUserTypeList())) {
            editor.putString(SpConstants.SP_NAME_USER_TYPE_LIST, userInfo.getUserTypeList());
        }
        editor.apply();
    }

    /**
     * @return the stored account, or the empty user (empty session and user id, not a guest) when
     * none is stored
     */
    public static UserInfo getUserInfo() {
        SharedPreferences sp = Q1SpUtils.sp();
        UserInfo userInfo = new UserInfo(getSession(), getRefreshToken());
        userInfo.setUserId(getUserId());
        if (sp == null || (TextUtils.isEmpty(getSession()) && TextUtils.isEmpty(getUserId()))) {
            return userInfo;
        }
        userInfo.setOpenInfo(getOpenInfo());
        userInfo.setUserTypeList(sp.getString(SpConstants.SP_NAME_USER_TYPE_LIST, null));
        userInfo.setTrial(sp.getBoolean(SpConstants.SP_NAME_TRIAL, false));
        return userInfo;
    }

    public static String getSession() {
        return Q1SpUtils.getSession();
    }

    public static String getRefreshToken() {
        return Q1SpUtils.getString(SpConstants.SP_NAME_REFRESHTOKEN);
    }

    public static String getUserId() {
        return Q1SpUtils.getString(SpConstants.SP_NAME_USER_ID);
    }

    public static String getOpenInfo() {
        return Q1SpUtils.getString(SpConstants.SP_NAME_OPEN_INFO);
    }

    /**
     * Whether the signed-in account is a guest (trial) account.
     */
    public static boolean isVisitor() {
        SharedPreferences sp = Q1SpUtils.sp();
        return sp != null && !TextUtils.isEmpty(getUserId()) && sp.getBoolean(SpConstants.SP_NAME_TRIAL, false);
    }
}
