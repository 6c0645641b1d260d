/*
 * Holds the SDK configuration entity and turns its extension-key JSON into an in-memory key/value
 * map that the getExtKeys lookups read. init must run first. It keeps the entity and parses the
 * JSON into items. Each item with a non-empty key and value goes into the map and into the SpUtils
 * store. It then saves the raw JSON under "extKeys" and resets "GooglePlayBtn" to "0" when no item
 * carries that key.
 */
package com.q1.sdk.abroad.repository;

import android.text.TextUtils;

import com.q1.sdk.abroad.entity.ConfigEntity;
import com.q1.sdk.abroad.repository.base.AbsRepository;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.SpUtils;

import java.util.HashMap;
import java.util.List;

public class ConfigRepository extends AbsRepository<ConfigEntity> {

    /**
     * Replaced only by init with a non-null entity or by setConfigInfo.
     */
    private ConfigEntity configInfo;
    private HashMap<String, String> extKeyMaps = new HashMap<String, String>();

    @Override
    public void init(ConfigEntity configInfo) {
        super.init(configInfo);
        // Returning here leaves the earlier entity, map and stored values as they were.
        if (configInfo == null) {
            LogUtils.w("SDK配置信息", "初始化异常，configEntity == null.");
            return;
        }
        this.configInfo = configInfo;
        String extKeys = configInfo.getResult().getExtKeys();
        // An empty extension string stops before parsing, so the map and the stored values are not
        // refreshed.
        if (TextUtils.isEmpty(extKeys)) {
            LogUtils.w("SDK配置信息", "扩展字段初始化异常，extKeys == null.");
            return;
        }
        // 保存内存
        saveMemory(extKeys);
        // 保存SP容器
        savePersistence("extKeys", extKeys);
        // 扩展配置中没有GooglePlayBtn时重置其存储值
        cleanSp(extKeys);
    }

    /**
     * 扩展配置中没有GooglePlayBtn时, 将其存储值重置为"0".
     */
    private void cleanSp(String extKeys) {
        ConfigEntity.resultBean.extConfigBean extConfig = GsonUtils.toBean(extKeys, ConfigEntity.resultBean.extConfigBean.class);
        // Any item keyed "GooglePlayBtn" keeps the stored flag, whatever that item's value is.
        for (ConfigEntity.resultBean.extConfigBean.itemBean item : extConfig.getExtConfig()) {
            if (TextUtils.equals(item.getKey(), "GooglePlayBtn")) {
                return;
            }
        }
        SpUtils.putString("GooglePlayBtn", "0");
    }

    /**
     * Returns null for a key that never made it into the map.
     */
    public String getExtKeys(String key) {
        if (extKeyMaps != null) {
            return extKeyMaps.get(key);
        }
        LogUtils.w("SDK配置信息", "获取扩展字段失败, key = " + key);
        return null;
    }

    public String getExtKeys(String key, String default_value) {
        // The map never holds empty values, so the default is used only for absent keys.
        if (extKeyMaps != null && !TextUtils.isEmpty(extKeyMaps.get(key))) {
            return extKeyMaps.get(key);
        } else {
            return default_value;
        }
    }

    /**
     * Replaces the entity without rebuilding the extension map.
     */
    public void setConfigInfo(ConfigEntity configInfo) {
        this.configInfo = configInfo;
    }

    public ConfigEntity getConfigInfo() {
        return configInfo;
    }

    /**
     * 保存内存, 同时保存到持久容器
     */
    private void saveMemory(String extKeys) {
        // 转换为集合
        ConfigEntity.resultBean.extConfigBean extConfig = GsonUtils.toBean(extKeys, ConfigEntity.resultBean.extConfigBean.class);
        List<ConfigEntity.resultBean.extConfigBean.itemBean> extConfigList = extConfig.getExtConfig();
        // 遍历获取key, value值, 保存到内存
        for (ConfigEntity.resultBean.extConfigBean.itemBean item : extConfigList) {
            // An item missing its key or value is logged as JSON and left out of both stores.
            if (TextUtils.isEmpty(item.getKey()) || TextUtils.isEmpty(item.getValue())) {
                LogUtils.w("SDK配置信息", "添加扩展字段错误, ext = " + GsonUtils.toJson(item));
                continue;
            }
            // A repeated key overwrites the earlier value, here and in the store.
            extKeyMaps.put(item.getKey(), item.getValue());
            // 保存持久容器
            savePersistence(item.getKey(), item.getValue());
        }
    }

    /**
     * 保存持久容器
     */
    @Deprecated
    private void savePersistence(String key, String value) {
        SpUtils.putString(key, value);
    }
}
