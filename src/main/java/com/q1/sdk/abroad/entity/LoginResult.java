/*
 * Mutable holder filled through setters before it is passed on; userInfo stays null unless
 * setUserInfo is called.
 */
package com.q1.sdk.abroad.entity;

/**
 * A login result handed to the game's Callback: result 0 is success.
 */
public class LoginResult {
    private int result;
    private String message;
    /**
     * Written by setLoginType but never read back in this class, since it has no getter.
     */
    private int loginType;
    private UserInfo userInfo;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
