// Stand-in for the Huawei account kit (HMS Account): signs in at once a local Huawei ID derived from the device id.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Context;

import com.q1.stub.LocalDevice;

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
        UUID uuid = LocalDevice.uuid(activity, "huawei:");
        String openId = uuid.toString().replace("-", "");
        listener.onSuccess("CgB6e3x" + Long.toHexString(uuid.getLeastSignificantBits() & Long.MAX_VALUE)
                + "." + openId, openId);
    }

    /** The stand-in keeps no session between sign-ins, so there is nothing to end. */
    public static void signOut(Context context) {
    }
}
