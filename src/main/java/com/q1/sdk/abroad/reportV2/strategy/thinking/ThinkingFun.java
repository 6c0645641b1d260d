/*
 * Declares the Thinking operations that callers reach through ReportManager.getThinking: login and
 * logout, the distinct and device ids, preset properties, and user and super properties. The user
 * and super property setters each have overloads for a JSON string, a single key and value, a Map
 * and a JSONObject.
 */
package com.q1.sdk.abroad.reportV2.strategy.thinking;

import org.json.JSONObject;

import java.util.Map;

/**
 * 数数SDK对外功能: 账号、用户属性与公共属性
 */
public interface ThinkingFun {

    String getDistinctId();

    String getThinkingDeviceId();

    String getPresetProperties();

    void login(String userId);

    void logout();

    void profileAppend(String key, Object value);

    void profileIncrement(String key, long value);

    void profileSet(String json);

    void profileSet(String property, Object value);

    /**
     * ThinkingAttributesBuilder uses this Map form for userSet, and the Map form of profileSetOnce
     * for userSetOnce.
     */
    void profileSet(Map<String, Object> properties);

    void profileSet(JSONObject properties);

    void profileSetOnce(String json);

    void profileSetOnce(String property, Object value);

    void profileSetOnce(Map<String, Object> properties);

    void profileSetOnce(JSONObject properties);

    void registerSuperProperties(String json);

    void registerSuperProperties(String property, Object value);

    void registerSuperProperties(Map<String, Object> properties);

    void registerSuperProperties(JSONObject superProperties);

    void unsetSuperProperty(String superPropertyName);

    void clearSuperProperties();

    JSONObject getSuperProperties();
}
