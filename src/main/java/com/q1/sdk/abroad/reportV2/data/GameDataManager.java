/*
 * Holds the current role id, name, server id and level in a process-wide singleton. saveIfNeed
 * copies each non-empty or non-zero field from an event, so a partial event keeps the earlier
 * values, and a login event marks the role as logged in. cleanIfNeed wipes all four fields and
 * clears that mark on logout or sdkLogout. snapshot copies the fields, with the current user id,
 * into a new map for report properties.
 */
package com.q1.sdk.abroad.reportV2.data;

import android.text.TextUtils;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.AccountUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前会话的角色与区服数据: 带角色字段的事件上报前保存, 登出时清除.
 */
public class GameDataManager {

    private static volatile GameDataManager sInstance;

    /**
     * Each field is volatile on its own; the four are written one at a time, not as one unit.
     */
    private volatile String mRoleId;
    private volatile String mRoleName;
    private volatile int mServerId;
    private volatile int mRoleLevel;

    private GameDataManager() {
    }

    public static GameDataManager getInstance() {
        if (sInstance == null) {
            synchronized (GameDataManager.class) {
                if (sInstance == null) {
                    sInstance = new GameDataManager();
                }
            }
        }
        return sInstance;
    }

    public void saveIfNeed(EventParams params) {
        if (params == null) {
            return;
        }
        if (!TextUtils.isEmpty(params.getRoleId())) {
            mRoleId = params.getRoleId();
        }
        if (!TextUtils.isEmpty(params.getRoleName())) {
            mRoleName = params.getRoleName();
        }
        // 0 means absent, so an event cannot set the server id or level to 0; only cleanIfNeed
        // resets them.
        if (params.getServerId() != 0) {
            mServerId = params.getServerId();
        }
        if (params.getRoleLevel() != 0) {
            mRoleLevel = params.getRoleLevel();
        }
        if (params.equalsAction("login")) {
            // 角色进入游戏, 开始累计角色在线时长
            Q1Sdk.sharedInstance().setRoleLogin(true);
        }
    }

    public void cleanIfNeed(EventParams params) {
        // Null params or any other action leaves the saved data as it is.
        if (params == null || !(params.equalsAction("logout") || params.equalsAction("sdkLogout"))) {
            return;
        }
        mRoleId = null;
        mRoleName = null;
        mServerId = 0;
        mRoleLevel = 0;
        Q1Sdk.sharedInstance().setRoleLogin(false);
    }

    /**
     * @return 此刻的用户与角色(userId, roleId, roleName, serverId, roleLevel), 上报在 track 时取
     */
    public Map<String, Object> snapshot() {
        // A new map on each call, so later saves do not change a snapshot that was already taken.
        Map<String, Object> role = new HashMap<>();
        role.put("userId", AccountUtils.getUserId());
        role.put("roleId", mRoleId);
        role.put("roleName", mRoleName);
        role.put("serverId", mServerId);
        role.put("roleLevel", mRoleLevel);
        return role;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public int getServerId() {
        return mServerId;
    }

    public int getRoleLevel() {
        return mRoleLevel;
    }
}
