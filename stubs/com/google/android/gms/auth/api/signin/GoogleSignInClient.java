// Stand-in for Google Sign-In (Play services auth): signs in at once a local Google account derived from the device id.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.q1.stub.LocalDevice;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleSignInClient {
    static final int SIGN_IN_REQUIRED = 4;
    static final int DEVELOPER_ERROR = 10;
    static final int SIGN_IN_CANCELLED = 12501;
    static final String EXTRA_ID = "googleSignInAccountId";
    static final String EXTRA_ID_TOKEN = "googleSignInIdToken";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** Signs in the device's account, unless it signed out; an id token needs a server client id. */
    public Task<GoogleSignInAccount> silentSignIn() {
        // Fails with a developer error when no id token was requested, whereas Google Sign-In
        // still signs in then, just without an id token.
        if (TextUtils.isEmpty(options.getServerClientId())) {
            return Tasks.forException(new ApiException(DEVELOPER_ERROR, "no server client id"));
        }
        if (prefs().getBoolean("signedOut", false)) {
            return Tasks.forException(new ApiException(SIGN_IN_REQUIRED, "sign in required"));
        }
        return Tasks.forResult(account());
    }

    /** The sign-in screen's intent; it carries the account the screen returns, signed in again. */
    public Intent getSignInIntent() {
        prefs().edit().putBoolean("signedOut", false).apply();
        GoogleSignInAccount account = account();
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra(EXTRA_ID, account.getId())
                .putExtra(EXTRA_ID_TOKEN, account.getIdToken());
    }

    public Task<Void> signOut() {
        prefs().edit().putBoolean("signedOut", true).apply();
        return Tasks.forResult(null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    private GoogleSignInAccount account() {
        UUID uuid = LocalDevice.uuid(context, "google:");
        String id = String.valueOf(uuid.getMostSignificantBits() & Long.MAX_VALUE);
        String claims = "{\"aud\":\"" + options.getServerClientId() + "\",\"sub\":\"" + id + "\"}";
        // The token is only unsigned base64 claims with a prefix, whereas Google issues a signed
        // JWT a server can verify.
        String idToken = "google." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
        return new GoogleSignInAccount(id, idToken);
    }
}
