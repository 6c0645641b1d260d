/*
 * Logs in through GameSdk when that class can be loaded, then trades the GameSdk uid and token for
 * a Q1 session. The constructor probes for GameSdk once and records the outcome in mInit. Every
 * later entry point returns early, or fails, while mInit is false. signIn gives GameSdk a
 * listener: a success builds LoginParams and calls onSucceed, which posts them to
 * HttpHelper.thirdLogin with a DefaultLoginCallbackImpl. Failures, including a missing GameSdk, go
 * through onFailed to CallbackMgr. onResume and onPause pass the host's lifecycle calls on to
 * GameSdk.
 */
package com.q1.sdk.abroad.manager.impl;

import android.content.Intent;
import android.text.TextUtils;

import bolts.CancellationTokenSource;

import com.android.game.sdk.GameSdk;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultLoginCallbackImpl;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;

/**
 * ShenHun (GameSdk) login, channel type 4. The manager is its own callback and reports through
 * CallbackMgr; the LoginCallback passed to signIn is not used.
 */
public class ShenHunLoginManagerImpl implements LoginManager, LoginCallback {

    /**
     * Set only by init, so it shows whether GameSdk was found when this manager was built; nothing
     * resets it.
     */
    private boolean mInit = false;

    public ShenHunLoginManagerImpl() {
        init();
    }

    private void init() {
        try {
            // Only probes for the class. If the GameSdk library is not packaged, the exception is
            // caught below and mInit stays false, so the guarded GameSdk calls are never reached.
            Class.forName("com.android.game.sdk.GameSdk");
            mInit = true;
            ReportHelper.track("sh_login_init_suc");
        } catch (Exception e) {
            LogUtils.w("ShenHunLoginManagerImpl:init, ignored msg:" + e.getMessage());
            ReportHelper.track("sh_login_init_fail");
        }
    }

    @Override
    public void signIn(LoginCallback callback) {
        if (!mInit) {
            // Sent through onFailed so that a missing GameSdk is tracked and reaches the game the
            // same way as a GameSdk login failure.
            onFailed(1002, "ShenHunLoginManagerImpl:signIn, ShenHunLoginManagerImpl not init");
            return;
        }
        GameSdk.login(Q1Sdk.sharedInstance().getActivity(), new GameSdk.LoginListener() {
            @Override
            public void onLoginSuccess(String uid, String token) {
                LoginParams params = new LoginParams();
                params.token = token;
                params.userId = uid;
                onSucceed(params);
            }

            @Override
            public void onLoginFail(int code, String msg) {
                onFailed(code, msg);
            }
        });
    }

    @Override
    public void signOut() {
        if (!mInit) {
            return;
        }
        GameSdk.logout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // GameSdk answers through its listeners.
    }

    public void onResume() {
        if (!mInit) {
            return;
        }
        GameSdk.onResume();
    }

    public void onPause() {
        if (!mInit) {
            return;
        }
        GameSdk.onPause();
    }

    @Override
    public void onSucceed(LoginParams params) {
        ReportHelper.track("q1_login_suc", ParamsHelper.createParams("platform", ReportConstants.PLATFORM_SH));
        LogUtils.d("ShenHunLoginManagerImpl:onSucceed, userId = " + params.userId);
        // A shAppId from the app's meta data wins; when it is null or empty, TextUtils.isEmpty
        // picks the built-in APP_ID_SH instead.
        String appId = TextUtils.isEmpty(MetaUtils.shAppId()) ? CommConstants.APP_ID_SH : MetaUtils.shAppId();
        // DefaultLoginCallbackImpl handles the server's login result, not this class. The new
        // CancellationTokenSource is not kept, so this request cannot be cancelled from here.
        HttpHelper.thirdLogin(appId, params.token, CommConstants.USER_TYPE_SH, params.userId,
                new DefaultLoginCallbackImpl(CommConstants.LOGIN_BY_SH, CommConstants.USER_TYPE_SH),
                new CancellationTokenSource());
    }

    @Override
    public void onFailed(int errorCode, String message) {
        LogUtils.d("ShenHunLoginManagerImpl:onFailed, errorCode = " + errorCode);
        ReportHelper.track("q1_login_fail", ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_SH, message, errorCode));
        CallbackMgr.getInstance().onLoginFailed(errorCode, message, CommConstants.LOGIN_BY_SH, CommConstants.ERROR_FORM_SH);
    }
}
