package com.q1.ext;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the game's channel settings (e.g. ChannelType) from the app's manifest meta-data, for
 * Q1Application before the SDK itself is set up.
 */
public class ExtUtils {

    private static Bundle sMetaData;

    public static void init(Context context) {
        try {
            sMetaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An all-digit meta-data value is read as an Integer; a text value is parsed. An absent or
     * unreadable value gives def.
     */
    public static int getInt(String key, int def) {
        if (sMetaData == null || !sMetaData.containsKey(key)) {
            return def;
        }
        Object value = sMetaData.get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
