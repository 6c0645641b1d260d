package com.q1.sdk.apm.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Holds the application context for the APM part; Q1ApmSDK.init sets it.
 */
public class Q1InitProvider {
    public static Context context;

    /**
     * @return true when the host app is built debuggable
     */
    public static boolean isApkInDebug() {
        if (context == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * @return the host app's manifest meta-data value as text, "" when absent or without a context
     */
    public static String meta(String key) {
        try {
            Bundle data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = data == null ? null : data.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }
}
