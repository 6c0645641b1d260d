package com.q1.sdk.callback;

/**
 * The game's login listener.
 */
public interface IQ1SdkLoginCallback {
    void onLogin(Q1UserInfo userInfo);

    void onError(int code, String msg);

    void onSwitch(String msg);
}
