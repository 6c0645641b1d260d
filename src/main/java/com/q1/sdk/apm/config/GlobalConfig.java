package com.q1.sdk.apm.config;

import android.text.TextUtils;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.apm.utils.MmkvUtils;

/**
 * The APM settings in force: the last remote config, else the one cached in MMKV, else defaults.
 */
public class GlobalConfig {

    /**
     * The settings part ("result") of the remote config.
     */
    public static class ConfigBean {
        /**
         * Whether crashes are captured and reported.
         */
        public boolean openCrash;
    }

    private static volatile ConfigBean sConfigBean;

    public static ConfigBean getConfigBean() {
        ConfigBean bean = sConfigBean;
        return bean != null ? bean : new ConfigBean();
    }

    public static void setConfigBean(ConfigBean bean) {
        sConfigBean = bean;
    }

    /**
     * Takes the config cached by the last successful fetch, unless a config is already set.
     */
    public static void restore() {
        if (sConfigBean != null) {
            return;
        }
        String cached = MmkvUtils.getInstance().getString("config_data", "");
        if (TextUtils.isEmpty(cached)) {
            return;
        }
        RemoteConfigRsp rsp = GsonUtils.toBean(cached, RemoteConfigRsp.class);
        if (rsp != null && rsp.result != null) {
            sConfigBean = rsp.result;
        }
    }
}
