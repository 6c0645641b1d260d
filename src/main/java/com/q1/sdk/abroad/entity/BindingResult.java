package com.q1.sdk.abroad.entity;

/**
 * A binding result handed to the game's Callback: result 0 is success.
 */
public class BindingResult {
    private int result;
    private String message;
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

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
