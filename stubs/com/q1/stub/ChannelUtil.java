// Shared by the TanWan and HappyHour stand-ins' Util classes: the app's string resources and manifest meta-data.
package com.q1.stub;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ChannelUtil {

    /** The app's string resource of that name, or "" when there is none. */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /** A manifest meta-data value as an int (text is parsed), 0 when absent. */
    public static int getIntFromMateData(Context context, String key) {
        Object value = meta(context).get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A manifest meta-data value as text, null when absent. */
    public static String getStringFromMateData(Context context, String key) {
        Object value = meta(context).get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static Bundle meta(Context context) {
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return bundle == null ? new Bundle() : bundle;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }
}
