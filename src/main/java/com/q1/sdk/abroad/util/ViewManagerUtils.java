/*
 * Forwards each show or close request to the ViewManager held by the Q1Sdk singleton. The manager
 * is looked up again on every call; while there is none, the call logs a warning and does nothing,
 * so callers need no null check of their own.
 */
package com.q1.sdk.abroad.util;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.ViewManager;

/**
 * Opens and closes the account screens through the SDK's ViewManager (none before init).
 */
public class ViewManagerUtils {

    /**
     * The manager is not cached, so one that becomes available after an earlier call is used by
     * the next call; null is returned after the warning.
     */
    private static ViewManager viewManager() {
        ViewManager viewManager = Q1Sdk.sharedInstance().getViewManager();
        if (viewManager == null) {
            LogUtils.w("ViewManagerUtils", "the SDK is not initialised, no screen is shown");
        }
        return viewManager;
    }

    public static void showEntry() {
        ViewManager viewManager = viewManager();
        if (viewManager != null) {
            viewManager.showEntry();
        }
    }

    public static void showKoreaEntry() {
        ViewManager viewManager = viewManager();
        if (viewManager != null) {
            viewManager.showKoreaEntry();
        }
    }

    public static void showAutoLogin() {
        ViewManager viewManager = viewManager();
        if (viewManager != null) {
            viewManager.showAutoLogin();
        }
    }

    public static void showBinding() {
        ViewManager viewManager = viewManager();
        if (viewManager != null) {
            viewManager.showBinding();
        }
    }

    public static void showVisitorLoginHint() {
        ViewManager viewManager = viewManager();
        if (viewManager != null) {
            viewManager.showVisitorLoginHint();
        }
    }

    /**
     * The four values are passed on unchanged and are not checked here.
     */
    public static void showForceBindingHint(String appId, String token, String userId, String userType) {
        ViewManager viewManager = viewManager();
        if (viewManager != null) {
            viewManager.showForceBindingHint(appId, token, userId, userType);
        }
    }

    public static void close() {
        ViewManager viewManager = viewManager();
        if (viewManager != null) {
            viewManager.close();
        }
    }
}
