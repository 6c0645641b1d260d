/*
 * Reads and writes the SDK's own state in the "q1_sdk" preferences file through sp(), which
 * SpUtils resolves from the SDK's context. Small typed helpers supply defaults when a key or the
 * context is missing. Each write is its own apply call, which saves in the background.
 */
package com.q1.sdk.abroad.util;

import android.content.SharedPreferences;

import com.q1.sdk.abroad.constants.SpConstants;

/**
 * The SDK's own state (account, start counter, tokens) in its SharedPreferences. Reads give the
 * default and writes are dropped while the SDK has no context.
 */
public class Q1SpUtils {

    /**
     * This file is separate from SpUtils' "q1_sdk_config", so SDK state and developer settings are
     * kept apart.
     */
    private static final String SP_NAME = "q1_sdk";
    /**
     * This key is kept here rather than in SpConstants, and only the Google id getter and setter
     * use it.
     */
    private static final String SP_NAME_GOOGLE_ID = "q1_google_id";

    /**
     * Also the store of AccountUtils, so both read the same session.
     */
    static SharedPreferences sp() {
        return SpUtils.sp(SP_NAME);
    }

    static String getString(String key) {
        SharedPreferences sp = sp();
        // A missing key and a missing context both read as "", never null.
        return sp == null ? "" : sp.getString(key, "");
    }

    static void putString(String key, String value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    private static int getInt(String key, int defValue) {
        SharedPreferences sp = sp();
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    private static void putInt(String key, int value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    /**
     * The session (access token) of the signed-in account.
     */
    public static String getSession() {
        return getString(SpConstants.SP_NAME_ACCESSTOKEN);
    }

    public static int getStartNum() {
        return getInt(SpConstants.SP_NAME_START_NUM, 0);
    }

    public static void incrementStartNum() {
        // Reads the count and then writes it back as two separate steps; the first call stores 1.
        putInt(SpConstants.SP_NAME_START_NUM, getStartNum() + 1);
    }

    public static boolean isFirstTimeStart() {
        SharedPreferences sp = sp();
        // Without a context this reports a first start, and an unset flag also counts as a first
        // start.
        return sp == null || sp.getBoolean(SpConstants.SP_NAME_FIRST_TIME_START, true);
    }

    public static void saveFirstTimeStart(boolean firstTimeStart) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putBoolean(SpConstants.SP_NAME_FIRST_TIME_START, firstTimeStart).apply();
        }
    }

    public static int latestLoginPlatform() {
        // Returns 0 when no platform has been saved yet.
        return getInt(SpConstants.SP_NAME_LATEST_LOGIN_PLATFORM, 0);
    }

    public static void saveLatestLoginPlatform(int platform) {
        putInt(SpConstants.SP_NAME_LATEST_LOGIN_PLATFORM, platform);
    }

    public static String getFirebaseToken() {
        return getString(SpConstants.SP_NAME_FIREBASE_TOKEN);
    }

    public static void saveFirebaseToken(String token) {
        putString(SpConstants.SP_NAME_FIREBASE_TOKEN, token);
    }

    /**
     * The Google advertising id.
     */
    public static String getGoogleId() {
        return getString(SP_NAME_GOOGLE_ID);
    }

    public static void saveGoogleId(String googleId) {
        putString(SP_NAME_GOOGLE_ID, googleId);
    }
}
