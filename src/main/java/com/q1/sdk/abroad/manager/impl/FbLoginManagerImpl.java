/*
 * Signs in with Facebook. signIn stores the caller's callback and asks for the public_profile
 * permission. The answer comes back through onActivityResult into mCallbackManager, and the
 * listener registered once in the constructor answers the stored callback. Success passes the
 * token and user id; a cancel fails with 1001, and an error fails with 1002 and Facebook's
 * message.
 */
package com.q1.sdk.abroad.manager.impl;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.manager.LoginManager;

import java.util.Collections;

/**
 * Facebook login: the access token goes out as the token, the Facebook user id as the user id.
 * Cancel is reported as 1001, which CallbackMgr turns into the cancel message.
 */
public class FbLoginManagerImpl implements LoginManager {
    /**
     * The host Activity's results must be passed in through onActivityResult, or the registered
     * listener never fires.
     */
    private final CallbackManager mCallbackManager = CallbackManager.Factory.create();
    /**
     * Only one waiting sign-in is held: a second signIn before the first is answered replaces the
     * callback, and the first caller is never answered.
     */
    private LoginCallback mCallback;

    public FbLoginManagerImpl() {
        com.facebook.login.LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // takeCallback clears the field, so any later result from Facebook finds null and
                // is dropped.
                LoginCallback callback = takeCallback();
                if (callback != null) {
                    LoginParams params = new LoginParams();
                    params.token = result.getAccessToken().getToken();
                    params.userId = result.getAccessToken().getUserId();
                    callback.onSucceed(params);
                }
            }

            @Override
            public void onCancel() {
                LoginCallback callback = takeCallback();
                if (callback != null) {
                    callback.onFailed(1001, "facebook login cancel");
                }
            }

            @Override
            public void onError(FacebookException error) {
                LoginCallback callback = takeCallback();
                if (callback != null) {
                    callback.onFailed(1002, error.getMessage());
                }
            }
        });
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
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(Q1Sdk.sharedInstance().getActivity(),
                Collections.singletonList("public_profile"));
    }

    @Override
    public void signOut() {
        // Logs out of Facebook only; a callback still waiting stays stored.
        com.facebook.login.LoginManager.getInstance().logOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
