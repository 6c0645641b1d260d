package com.q1.sdk.abroad.reportV2.strategy.thinking;

import android.text.TextUtils;

import com.q1.sdk.abroad.reportV2.data.GameDataManager;
import com.q1.sdk.abroad.util.AccountUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数数动态公共属性: 当前用户与角色
 */
class ThinkingProperties {

    static JSONObject role() {
        JSONObject properties = new JSONObject();
        GameDataManager data = GameDataManager.getInstance();
        try {
            String userId = AccountUtils.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                properties.put("user_id", userId);
            }
            if (!TextUtils.isEmpty(data.getRoleId())) {
                properties.put("role_id", data.getRoleId());
                properties.put("role_name", data.getRoleName());
                properties.put("server_id", data.getServerId());
                properties.put("role_level", data.getRoleLevel());
            }
        } catch (JSONException ignore) {
        }
        return properties;
    }
}
