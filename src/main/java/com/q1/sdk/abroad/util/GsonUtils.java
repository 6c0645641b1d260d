/*
 * Wraps a single Gson instance for turning objects into JSON and parsing JSON into a class or a
 * generic Type.
 */
package com.q1.sdk.abroad.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON through one shared Gson. Text that does not parse gives null.
 */
public class GsonUtils {

    /**
     * Gson instances are thread-safe, so one static instance serves every call.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T toBean(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            LogUtils.w("GsonUtils", "toBean failed: " + e.getMessage());
            return null;
        }
    }

    public static <T> T toBean(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            LogUtils.w("GsonUtils", "toBean failed: " + e.getMessage());
            return null;
        }
    }
}
