// Stand-in for the Huawei account kit (HMS Account): signs in at once a local Huawei ID derived from the device id.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class AccountAuthManager {
    private AccountAuthManager() {
    }

    public interface SignInListener {
        void onSuccess(String accessToken, String openId);

        void onFailure(int code, String message);
    }

    public static void signIn(Activity activity, SignInListener listener) {
        if (activity == null) {
            listener.onFailure(6005, "no activity to sign in from");
            return;
        }
        String seed = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(seed)) {
            seed = activity.getPackageName();
        }
        UUID uuid = UUID.nameUUIDFromBytes(("huawei:" + seed).getBytes(StandardCharsets.UTF_8));
        String openId = uuid.toString().replace("-", "");
        listener.onSuccess("CgB6e3x" + Long.toHexString(uuid.getLeastSignificantBits() & Long.MAX_VALUE)
                + "." + openId, openId);
    }

    /** The stand-in keeps no session between sign-ins, so there is nothing to end. */
    public static void signOut(Context context) {
    }
}
