package com.q1.sdk.abroad.util;

import android.content.Context;

import com.q1.sdk.abroad.core.Q1Sdk;

public class AppUtils {

    /**
     * @return the version name of Google Play services, "" when it is not installed
     */
    public static String getGoogleServiceVersion() {
        return versionName("com.google.android.gms");
    }

    /**
     * @return the version name of the Play Store app, "" when it is not installed
     */
    public static String getPlayStoreVersion() {
        return versionName("com.android.vending");
    }

    private static String versionName(String packageName) {
        Context context = Q1Sdk.sharedInstance().getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
