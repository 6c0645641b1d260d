/*
 * Game-side reporting to the game's thinking instance (THINKING_GAME). Events go through ReportApi
 * with that target, while user-property calls go straight to the ThinkingFun held by
 * ReportManager; when that instance is missing, property calls are skipped with a warning but
 * events are still handed to ReportApi. createRole and login first log the user in and set role
 * properties, then reuse those properties in the event.
 */
package com.q1.sdk;

import android.text.TextUtils;

import com.q1.common.reporter.ReportApi;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.abroad.reportV2.ReportManager;
import com.q1.sdk.abroad.reportV2.strategy.thinking.ThinkingFun;
import com.q1.sdk.abroad.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 游戏侧数数上报: 事件、用户属性与公共属性, 发往游戏的数数实例 (THINKING_GAME)
 */
public class ReportDataHelper {

    /**
     * Looks the instance up on every call instead of caching it, so calls made after it is created
     * reach it; a null result is logged and returned for callers to skip.
     */
    private static ThinkingFun thinking() {
        ThinkingFun thinking = ReportManager.getInstance().getThinking(ReportTarget.THINKING_GAME);
        if (thinking == null) {
            LogUtils.w("ReportDataHelper: game thinking is not initialized");
        }
        return thinking;
    }

    /**
     * 创建角色: 登录数数账号, 记录角色属性并上报 create_role
     */
    public static void createRole(String userId, int serverId, String roleId, double amount, String roleName,
                                  int level, int vipLevel, int intValue1, int intValue2, String extra) {
        // role_id goes into the role map, so it is stored as a user property as well as sent with
        // the event; login passes an empty map and sends no role_id.
        Map<String, Object> role = new HashMap<>();
        role.put("role_id", roleId);
        Map<String, Object> properties = signIn(userId, role, serverId, roleName, level, vipLevel);
        // These fields are added to the copy after profileSet already ran, so they travel only
        // with the event.
        properties.put("amount", amount);
        properties.put("int_value1", intValue1);
        properties.put("int_value2", intValue2);
        properties.put("extra", extra);
        ReportApi.action("create_role").ext(properties).target(ReportTarget.THINKING_GAME).track();
    }

    /**
     * 角色登录: 登录数数账号, 记录角色属性并上报 role_login
     */
    public static void login(String userId, int serverId, double amount, String roleName, int level,
                             int vipLevel, int intValue) {
        Map<String, Object> properties = signIn(userId, new HashMap<String, Object>(), serverId, roleName, level, vipLevel);
        properties.put("amount", amount);
        properties.put("int_value", intValue);
        ReportApi.action("role_login").ext(properties).target(ReportTarget.THINKING_GAME).track();
    }

    /**
     * 登录数数账号并记录角色属性, 返回角色属性的副本作为事件属性
     */
    private static Map<String, Object> signIn(String userId, Map<String, Object> role, int serverId, String roleName,
                                              int level, int vipLevel) {
        ThinkingFun thinking = thinking();
        // An empty userId skips the account login, but the role properties below are still set.
        if (thinking != null && !TextUtils.isEmpty(userId)) {
            thinking.login(userId);
        }
        role.put("server_id", serverId);
        role.put("role_name", roleName);
        role.put("level", level);
        role.put("vip_level", vipLevel);
        if (thinking != null) {
            thinking.profileSet(role);
        }
        // A copy, so the event fields the callers add next do not change the map just passed to
        // profileSet.
        return new HashMap<>(role);
    }

    /**
     * 自定义事件, 属性为 JSON 字符串 (格式错误时不带属性上报)
     */
    public static void track(String eventName, String properties) {
        // Starts empty, so missing or malformed properties still send the event with no fields; a
        // parse error is logged, not thrown.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(properties)) {
            try {
                // Converted to plain Map and List so nested values are reported as ordinary data;
                // e.g. {"a":[1,{"b":null}]} becomes a -> [1, {b -> null}].
                map = toMap(new JSONObject(properties));
            } catch (JSONException e) {
                LogUtils.w("ReportDataHelper.track: bad properties json, " + e.getMessage());
            }
        }
        ReportApi.action(eventName).ext(map).target(ReportTarget.THINKING_GAME).track();
    }

    /**
     * These four setters each write one role property through profileSet, using the same keys
     * signIn sets: total_revenue, role_name, level and vip_level.
     */
    public static void updateTotalRevenue(int totalRevenue) {
        profileSet("total_revenue", totalRevenue);
    }

    public static void updateName(String name) {
        profileSet("role_name", name);
    }

    public static void levelUp(int level) {
        profileSet("level", level);
    }

    public static void vipLevelUp(int vipLevel) {
        profileSet("vip_level", vipLevel);
    }

    /**
     * Like every property call here, skipped when the instance is missing, apart from the warning
     * thinking() logs.
     */
    public static void profileAppend(String key, String value) {
        ThinkingFun thinking = thinking();
        if (thinking != null) {
            thinking.profileAppend(key, value);
        }
    }

    public static void profileIncrement(String key, long value) {
        ThinkingFun thinking = thinking();
        if (thinking != null) {
            thinking.profileIncrement(key, value);
        }
    }

    public static void profileSet(String key, Object value) {
        ThinkingFun thinking = thinking();
        if (thinking != null) {
            thinking.profileSet(key, value);
        }
    }

    /**
     * The JSON string is handed to ThinkingFun as is, unlike track, which parses its string here.
     */
    public static void profileSet(String properties) {
        ThinkingFun thinking = thinking();
        if (thinking != null) {
            thinking.profileSet(properties);
        }
    }

    public static void profileSetOnce(String properties) {
        ThinkingFun thinking = thinking();
        if (thinking != null) {
            thinking.profileSetOnce(properties);
        }
    }

    public static void profileSetOnce(String key, Object value) {
        ThinkingFun thinking = thinking();
        if (thinking != null) {
            thinking.profileSetOnce(key, value);
        }
    }

    public static void registerSuperProperties(String properties) {
        ThinkingFun thinking = thinking();
        if (thinking != null) {
            thinking.registerSuperProperties(properties);
        }
    }

    /**
     * JSON 转为 Map/List, 以便上报时按普通值序列化
     */
    private static Map<String, Object> toMap(JSONObject json) {
        // Each value is converted recursively through toValue.
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(json.opt(key)));
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null; numbers, strings and booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }
}
