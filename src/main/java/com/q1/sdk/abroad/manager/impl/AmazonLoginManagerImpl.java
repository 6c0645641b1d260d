package com.q1.sdk.abroad.manager.impl;

import android.content.Intent;

import com.amazon.identity.auth.device.AuthorizationManager;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.manager.LoginManager;

/**
 * Login with Amazon: the access token goes out as the token, the Amazon user id as the user id.
 * The game's onResume must reach onResume here, where Amazon hands back a finished authorization.
 */
public class AmazonLoginManagerImpl implements LoginManager {
    private AuthorizationManager mAuthorization;

    private AuthorizationManager authorization() {
        if (mAuthorization == null) {
            mAuthorization = new AuthorizationManager(Q1Sdk.sharedInstance().getActivity());
        }
        return mAuthorization;
    }

    @Override
    public void signIn(final LoginCallback loginCallback) {
        authorization().authorize(new AuthorizationManager.AuthorizeListener() {
            @Override
            public void onSuccess(String accessToken, String userId) {
                if (loginCallback != null) {
                    LoginParams params = new LoginParams();
                    params.token = accessToken;
                    params.userId = userId;
                    loginCallback.onSucceed(params);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (loginCallback != null) {
                    loginCallback.onFailed(code, message);
                }
            }

            @Override
            public void onCancel() {
                if (loginCallback != null) {
                    loginCallback.onFailed(1001, "amazon login cancel");
                }
            }
        });
    }

    public void onResume() {
        if (mAuthorization != null) {
            mAuthorization.onResume();
        }
    }

    @Override
    public void signOut() {
        authorization().signOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Login with Amazon answers through onResume, not through Activity results.
    }
}
