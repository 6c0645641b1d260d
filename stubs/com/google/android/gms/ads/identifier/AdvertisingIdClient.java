// Stand-in for Play services' advertising id client: a stable id derived from the device id.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    /**
     * Hashes the Android id here; the real client returns the resettable advertising id and throws
     * on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        String seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(seed)) {
            seed = context.getPackageName();
        }
        return new Info(UUID.nameUUIDFromBytes(("adid:" + seed).getBytes(StandardCharsets.UTF_8)).toString());
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
