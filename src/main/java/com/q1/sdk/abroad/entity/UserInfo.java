/*
 * Mutable account record filled through setters or through the two-argument constructor, which
 * sets only session and refreshToken; every other field starts null or false. userTypeList is
 * stored apart from the usertypelist inside openInfo, and nothing here keeps the two in step.
 */
package com.q1.sdk.abroad.entity;

import android.text.TextUtils;

/**
 * The signed-in account: its session (access token), refresh token, id and open info.
 */
public class UserInfo {
    private String session;
    private String refreshToken;
    private String userId;
    private String isNewUser;
    private String openInfo;
    private String userTypeList;
    /**
     * Has a getter but no setter or constructor argument, so it stays null within this class.
     */
    private String extra;
    private boolean trial;

    public UserInfo() {
    }

    public UserInfo(String session, String refreshToken) {
        this.session = session;
        this.refreshToken = refreshToken;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }

    /**
     * @return JSON text of the open info, "{}" when there is none
     */
    public String getOpenInfo() {
        // TextUtils.isEmpty treats both null and "" as empty, so a caller parsing the result as
        // JSON always gets object text; for example, a null openInfo yields {}.
        return TextUtils.isEmpty(openInfo) ? "{}" : openInfo;
    }

    public void setOpenInfo(String openInfo) {
        this.openInfo = openInfo;
    }

    public String getUserTypeList() {
        return userTypeList;
    }

    public void setUserTypeList(String userTypeList) {
        this.userTypeList = userTypeList;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    @Override
    public String toString() {
        // Leaves out session, refreshToken and extra, so printed values don't show the tokens;
        // openInfo here is the raw field, which can be null rather than {}.
        return "UserInfo{userId='" + userId + "', isNewUser='" + isNewUser + "', userTypeList='" + userTypeList
                + "', trial=" + trial + ", openInfo=" + openInfo + '}';
    }
}
