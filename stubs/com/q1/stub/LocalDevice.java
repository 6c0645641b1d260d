// Shared by the sign-in stand-ins: the local device id their accounts are built from, and fresh tokens.
package com.q1.stub;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class LocalDevice {
    private LocalDevice() {
    }

    /** The device's Android id; without one, a random id made once and kept in prefs. */
    public static String id(Context context, SharedPreferences prefs) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = prefs.getString("device_id", null);
            if (id == null) {
                id = token().substring(0, 16);
                prefs.edit().putString("device_id", id).apply();
            }
        }
        return id;
    }

    /** The same UUID every time for this service ("google:", ...) on this device (Android id, else package). */
    public static UUID uuid(Context context, String service) {
        String seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(seed)) {
            seed = context.getPackageName();
        }
        return UUID.nameUUIDFromBytes((service + seed).getBytes(StandardCharsets.UTF_8));
    }

    /** A fresh random token of 32 hex digits. */
    public static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
