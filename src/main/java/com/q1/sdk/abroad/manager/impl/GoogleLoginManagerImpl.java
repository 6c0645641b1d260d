/*
 * Signs in with Google in up to two rounds. signIn stores the callback and tries silentSignIn. If
 * that fails with SIGN_IN_REQUIRED, handle starts the sign-in intent, and onActivityResult feeds
 * the intent's result back into handle with asking turned off. The sign-in screen therefore opens
 * at most once per signIn. The client is built lazily and requests an id token for the configured
 * client id.
 */
package com.q1.sdk.abroad.manager.impl;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;

/**
 * Google sign-in: a silent sign-in first, the sign-in screen when Google asks for it. The id token
 * goes out as the token, the Google account id as the user id.
 */
public class GoogleLoginManagerImpl implements LoginManager {
    /**
     * The request code that onActivityResult matches; results with any other code are ignored
     * here.
     */
    private static final int REQ_GOOGLE_SIGN_IN = 9001;
    /** Google's status code for "the user must sign in on the sign-in screen". */
    private static final int SIGN_IN_REQUIRED = 4;

    private GoogleSignInClient mClient;
    private LoginCallback mCallback;

    private GoogleSignInClient client() {
        if (mClient == null) {
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(MetaUtils.googleClientId())
                    .build();
            mClient = GoogleSignIn.getClient(Q1Sdk.sharedInstance().getActivity(), options);
        }
        return mClient;
    }

    /** Takes the waiting sign-in's callback, so that each sign-in is answered once. */
    private LoginCallback takeCallback() {
        LoginCallback callback = mCallback;
        mCallback = null;
        return callback;
    }

    @Override
    public void signIn(LoginCallback loginCallback) {
        mCallback = loginCallback;
        // true allows a single fallback to the sign-in screen when the silent attempt needs the
        // user.
        handle(client().silentSignIn(), true);
    }

    private void handle(Task<GoogleSignInAccount> task, final boolean mayAskUser) {
        task.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> completed) {
                if (completed.isSuccessful()) {
                    LoginCallback callback = takeCallback();
                    if (callback != null) {
                        LoginParams params = new LoginParams();
                        params.token = completed.getResult().getIdToken();
                        params.userId = completed.getResult().getId();
                        callback.onSucceed(params);
                    }
                    return;
                }
                Exception e = completed.getException();
                // Errors that are not ApiException, and a null exception, get code -1, which is
                // then passed to onFailed.
                int code = e instanceof ApiException ? ((ApiException) e).getStatusCode() : -1;
                LogUtils.d("GoogleLoginManagerImpl: sign in failed, " + e);
                // The flag is false for the intent's own result, so a second SIGN_IN_REQUIRED
                // fails instead of reopening the screen.
                if (code == SIGN_IN_REQUIRED && mayAskUser) {
                    // The callback stays stored here and is answered when the intent's result
                    // comes back through onActivityResult.
                    Q1Sdk.sharedInstance().getActivity().startActivityForResult(client().getSignInIntent(), REQ_GOOGLE_SIGN_IN);
                } else {
                    LoginCallback callback = takeCallback();
                    if (callback != null) {
                        // A null exception is reported with an empty message.
                        callback.onFailed(code, e == null ? "" : e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void signOut() {
        // There is nothing to sign out of when the client was never built.
        if (mClient != null) {
            mClient.signOut();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_GOOGLE_SIGN_IN) {
            handle(GoogleSignIn.getSignedInAccountFromIntent(data), false);
        }
    }
}
