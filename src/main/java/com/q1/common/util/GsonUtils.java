/*
 * Converts JSON through one shared Gson instance; toBean logs a warning and returns null when
 * parsing throws, so callers must handle null.
 */
package com.q1.common.util;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * 解析失败返回 null
     */
    public static <T> T toBean(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            CommLogUtils.w("GsonUtils.toBean() failed: " + e.getMessage());
            return null;
        }
    }
}
