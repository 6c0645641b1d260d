// Stand-in for Google Sign-In (Play services auth): the entry point that builds clients and reads sign-in results.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity.getApplicationContext(), options);
    }

    /** Reads the account the sign-in screen returned; no data means the user left the screen. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(GoogleSignInClient.EXTRA_ID) == null) {
            return Tasks.forException(new ApiException(GoogleSignInClient.SIGN_IN_CANCELLED, "sign in cancelled"));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(GoogleSignInClient.EXTRA_ID),
                data.getStringExtra(GoogleSignInClient.EXTRA_ID_TOKEN)));
    }
}
