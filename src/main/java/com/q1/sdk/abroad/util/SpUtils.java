/*
 * Reads and writes developer and server settings in the "q1_sdk_config" file. sp(name) opens any
 * preferences file from the SDK's context, and Q1SpUtils uses it for its own file too. Reads fetch
 * the raw stored object and convert it, so a value saved as a string can be read as a number or a
 * boolean. Each write is its own apply call.
 */
package com.q1.sdk.abroad.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.q1.sdk.abroad.core.Q1Sdk;

/**
 * Settings kept in the SDK's SharedPreferences. Before the SDK has a context, reads give the
 * default and writes are dropped, so classes may call it while they load.
 */
public class SpUtils {

    private static final String SP_NAME = "q1_sdk_config";

    /**
     * Returns null without a context; every caller in this class checks for that.
     */
    static SharedPreferences sp(String name) {
        Context context = Q1Sdk.sharedInstance().getContext();
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Object get(String key) {
        SharedPreferences sp = sp(SP_NAME);
        // Reading through getAll avoids the ClassCastException that the typed getters throw when
        // the stored type differs.
        return sp == null ? null : sp.getAll().get(key);
    }

    private static SharedPreferences.Editor edit() {
        SharedPreferences sp = sp(SP_NAME);
        return sp == null ? null : sp.edit();
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        Object value = get(key);
        // Any stored type is turned into text, so a stored boolean true reads as "true".
        return value == null ? defValue : String.valueOf(value);
    }

    /**
     * Server settings are stored as strings, so a stored string is parsed.
     */
    public static int getInt(String key, int defValue) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Surrounding spaces are trimmed, so " 42 " gives 42, while "4.2" or "abc" fall
                // back to defValue. A stored long is narrowed with intValue.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public static long getLong(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                // There is no default parameter here, so a missing or unparsable value gives 0.
                return 0;
            }
        }
        return 0;
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            // A string counts as true only when it equals "true" ignoring case; any other text
            // gives false, not defValue.
            return Boolean.parseBoolean((String) value);
        }
        return defValue;
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = edit();
        if (editor != null) {
            editor.putString(key, value).apply();
        }
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = edit();
        if (editor != null) {
            editor.putLong(key, value).apply();
        }
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = edit();
        if (editor != null) {
            editor.putBoolean(key, value).apply();
        }
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = edit();
        if (editor != null) {
            editor.remove(key).apply();
        }
    }
}
