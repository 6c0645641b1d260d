package com.q1.sdk.abroad.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.q1.sdk.abroad.core.Q1Sdk;

public class PermissionUtils {

    /**
     * @return whether the app holds the permission (false before the SDK has a context)
     */
    public static boolean hasPermission(String permission) {
        Context context = Q1Sdk.sharedInstance().getContext();
        return context != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
