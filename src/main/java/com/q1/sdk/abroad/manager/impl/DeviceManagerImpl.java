package com.q1.sdk.abroad.manager.impl;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.DeviceManager;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceManagerImpl implements DeviceManager {

    @Override
    public boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    /**
     * The same device gives the same uuid on every call, before and after init: it is derived from
     * the Android id, or from the build when there is no context yet.
     */
    @Override
    public UUID getDeviceUuid() {
        String seed = null;
        Context context = Q1Sdk.sharedInstance().getContext();
        if (context != null) {
            seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(seed)) {
            seed = Build.FINGERPRINT + Build.MODEL + Build.SERIAL;
        }
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
    }
}
