/*
 * Declares the account operations: fetching the latest session through a callback, one login per
 * sign-in channel, generic and automatic login, binding, unbinding, reading the latest login
 * platform, and logout.
 */
package com.q1.sdk.abroad.manager;

import com.q1.sdk.abroad.callback.SessionCallback;

/**
 * Account jobs: logins, session, binding and logout.
 */
public interface UserManager {
    void getLatestSession(SessionCallback callback);

    void twitterLogin();

    void hwLogin();

    void googleLogin();

    void facebookLogin();

    void amazonLogin();

    void awLogin();

    void snLogin();

    void twLogin();

    void twV3Login();

    void shenhunLogin();

    void guestLogin();

    void logout();

    void login();

    void showBinding();

    void binding(int platform, boolean canForceBinding);

    void unbinding(String bcType);

    int getLatestLoginPlatform();

    void autoLogin();
}
