/*
 * Declares the SDK's account screens: entry, Korea entry, auto-login, binding and hint dialogs,
 * plus close.
 */
package com.q1.sdk.abroad.manager;

/**
 * The SDK's account screens.
 */
public interface ViewManager {
    void showEntry();

    void showKoreaEntry();

    void showAutoLogin();

    void showBinding();

    void showVisitorLoginHint();

    void showForceBindingHint(String appId, String token, String userId, String userType);

    void close();
}
