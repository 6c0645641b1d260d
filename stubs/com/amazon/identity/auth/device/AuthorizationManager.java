// Stand-in for Login with Amazon: authorizes at once a local Amazon account derived from the device id.
package com.amazon.identity.auth.device;

import android.app.Activity;

import com.q1.stub.LocalDevice;

import java.util.Locale;
import java.util.UUID;

public final class AuthorizationManager {
    private final Activity activity;

    public interface AuthorizeListener {
        void onSuccess(String accessToken, String userId);

        void onError(int code, String message);

        void onCancel();
    }

    public AuthorizationManager(Activity activity) {
        this.activity = activity;
    }

    public void authorize(AuthorizeListener listener) {
        if (activity == null) {
            listener.onError(-1, "no activity to authorize from");
            return;
        }
        UUID uuid = LocalDevice.uuid(activity, "amazon:");
        String hex = uuid.toString().replace("-", "");
        listener.onSuccess("Atza|" + hex, "amzn1.account." + hex.toUpperCase(Locale.US));
    }

    /** Amazon hands back a browser authorization here; this stand-in answers at once, so none waits. */
    public void onResume() {
    }

    /** The stand-in keeps no session between authorizations, so there is nothing to end. */
    public void signOut() {
    }
}
