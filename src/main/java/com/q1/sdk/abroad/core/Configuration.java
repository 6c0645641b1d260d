/*
 * Holds the app's ids and the device ids, filled by Factory.factory. The factory reads the app ids
 * from the manifest meta-data through MetaUtils and the uuid from Q1Sdk. It stores the MD5 of the
 * IMEI or, when no IMEI can be read, of that uuid. There are no setters, so a built Configuration
 * does not change.
 */
package com.q1.sdk.abroad.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.q1.sdk.abroad.util.DigestUtils;
import com.q1.sdk.abroad.util.MetaUtils;

/**
 * The app's identity as the game reads it: ids from the manifest meta-data and the device's ids.
 */
public class Configuration {

    /**
     * The empty-string and zero-pid defaults remain only in an instance created outside Factory.
     */
    private String appId = "";
    private String appKey = "";
    private int pid;
    private String radid = "";
    private String rsid = "";
    private String uuid = "";
    private String imeiMd5 = "";

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getPid() {
        return pid;
    }

    public String getRadid() {
        return radid;
    }

    public String getRsid() {
        return rsid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getImeiMd5() {
        return imeiMd5;
    }

    public static class Factory {

        public Configuration factory() {
            Configuration configuration = new Configuration();
            configuration.appId = MetaUtils.appId();
            configuration.appKey = MetaUtils.appKey();
            configuration.pid = MetaUtils.pid();
            configuration.radid = MetaUtils.radid();
            configuration.rsid = MetaUtils.rsid();
            // The uuid is set first because imei falls back to it.
            configuration.uuid = Q1Sdk.sharedInstance().getUuid();
            // When no IMEI can be read, imeiMd5 equals the MD5 of the uuid, so it still takes the
            // same value on every build that has the same uuid.
            configuration.imeiMd5 = DigestUtils.getMD5(imei(configuration.uuid));
            return configuration;
        }

        /**
         * The IMEI where the app may read it; otherwise the device uuid stands in for it.
         */
        @SuppressLint({"MissingPermission", "HardwareIds"})
        private static String imei(String fallback) {
            // Any exception, such as a missing context or telephony service or a refused
            // phone-state permission, falls through to the fallback.
            try {
                Context context = Q1Sdk.sharedInstance().getContext();
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm.getImei();
                // An empty IMEI is treated the same as no IMEI.
                if (imei != null && !imei.isEmpty()) {
                    return imei;
                }
            } catch (Exception e) {
                // no permission or no phone
            }
            return fallback;
        }
    }
}
