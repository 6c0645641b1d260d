package com.q1.sdk.abroad.manager.impl;

import android.content.Intent;

import com.huawei.hms.support.account.AccountAuthManager;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.manager.LoginManager;

/**
 * Huawei ID sign-in: the access token goes out as the token, the open id as the user id.
 */
public class HwLoginManagerImpl implements LoginManager {

    @Override
    public void signIn(final LoginCallback loginCallback) {
        AccountAuthManager.signIn(Q1Sdk.sharedInstance().getActivity(), new AccountAuthManager.SignInListener() {
            @Override
            public void onSuccess(String accessToken, String openId) {
                if (loginCallback != null) {
                    LoginParams params = new LoginParams();
                    params.token = accessToken;
                    params.userId = openId;
                    loginCallback.onSucceed(params);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (loginCallback != null) {
                    loginCallback.onFailed(code, message);
                }
            }
        });
    }

    @Override
    public void signOut() {
        AccountAuthManager.signOut(Q1Sdk.sharedInstance().getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Huawei sign-in answers through its listener, not through Activity results.
    }
}
