package com.q1.sdk.abroad.manager;

/**
 * Counts the time the app and the role spend in the foreground and reports it.
 */
public interface OnlineTimeManager {

    void onResume();

    void onPause();
}
