/*
 * Looks up a string resource in Simplified Chinese whatever the device language. It resolves the
 * resource against a copy of the app's configuration whose locale is set to zh-CN.
 */
package com.q1.sdk.abroad.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.q1.sdk.abroad.core.Q1Sdk;

import java.util.Locale;

public class LanguageUtil {

    /**
     * @return the Simplified Chinese (zh-CN) text of a string resource, "" when there is no context
     */
    public static String getStringToZN(int resId) {
        Context context = Q1Sdk.sharedInstance().getContext();
        if (context == null) {
            return "";
        }
        Resources resources = context.getResources();
        // Copying the configuration leaves the app's own resources in their current locale.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
        // createConfigurationContext needs API 17; older devices build a separate Resources on the
        // same assets instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return context.createConfigurationContext(configuration).getResources().getString(resId);
        }
        return new Resources(resources.getAssets(), resources.getDisplayMetrics(), configuration).getString(resId);
    }
}
