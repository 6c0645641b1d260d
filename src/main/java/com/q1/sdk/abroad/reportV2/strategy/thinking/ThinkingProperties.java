/*
 * Builds the role properties added to Thinking events. It uses the role stored on the request now
 * being reported when there is one, and otherwise a fresh GameDataManager snapshot.
 */
package com.q1.sdk.abroad.reportV2.strategy.thinking;

import android.text.TextUtils;

import com.q1.common.reporter.entity.ReportRequest;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 数数动态公共属性: 上报中事件 track 时的用户与角色(其他事件取当前的)
 */
class ThinkingProperties {

    static JSONObject role() {
        JSONObject properties = new JSONObject();
        ReportRequest request = ReportRequest.reporting();
        Map<String, Object> role = request != null ? request.getRole() : GameDataManager.getInstance().snapshot();
        try {
            String userId = (String) role.get("userId");
            // user_id is added on its own whenever it is non-empty, even with no role.
            if (!TextUtils.isEmpty(userId)) {
                properties.put("user_id", userId);
            }
            // Role fields are sent together and only when a role id exists; after a logout clears
            // roleId, the event carries only user_id.
            if (!TextUtils.isEmpty((String) role.get("roleId"))) {
                properties.put("role_id", role.get("roleId"));
                properties.put("role_name", role.get("roleName"));
                properties.put("server_id", role.get("serverId"));
                properties.put("role_level", role.get("roleLevel"));
            }
        } catch (JSONException ignore) {
        }
        return properties;
    }
}
