package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.entity.LoginParams;

/**
 * Result of a platform sign-in (before the SDK server login).
 */
public interface LoginCallback {

    void onSucceed(LoginParams params);

    void onFailed(int code, String msg);
}
