// Stand-in for the TanWan channel SDK's resource lookup (com.tanwan.mobile.utils.ImageUtils).
package com.tanwan.mobile.utils;

import android.content.Context;

import com.tanwan.mobile.statistics.util.Util;

public class ImageUtils {

    /** The app's string resource of that name, or "" when there is none. */
    public static String getStringKeyForValue(Context context, String name) {
        return Util.getString(context, name);
    }
}
