/*
 * Logs in through SimpleNativeAndroidSDK and trades its token and game account id for a Q1
 * session. The constructor loads the SDK, initialises it on the current Activity and records
 * success in mInit, which gates every later call. signIn maps the configured login type to a
 * LOGIN_TYPE. On success, the SDKCallback builds LoginParams and packs the linked platforms into
 * authorizationCode with getUserTypeList. onSucceed then sends them to HttpHelper.thirdLogin.
 * Failures, from the SDK or from a failed init, go through onFailed to CallbackMgr, tagged with
 * the configured login type.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import bolts.CancellationTokenSource;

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
import com.simplesdk.base.userpayment.LOGIN_TYPE;
import com.simplesdk.base.userpayment.PlatformAccountInfo;
import com.simplesdk.base.userpayment.SDKCallback;
import com.simplesdk.base.userpayment.State;
import com.simplesdk.base.userpayment.UserInfoResult;
import com.simplesdk.simplenativeandroidsdk.SimpleNativeAndroidSDK;

/**
 * SN (SimpleSDK) login, channel type 2. The platform is the login type set before signIn:
 * 1 Google, 2 Facebook, anything else (8) the device account. The manager is its own callback and
 * reports through CallbackMgr; the LoginCallback passed to signIn is not used.
 */
public class SnLoginManagerImpl implements LoginManager, LoginCallback {

    /**
     * Becomes true only when init both finds the SDK class and initialises the SDK; any exception
     * there leaves it false.
     */
    private boolean mInit = false;

    public SnLoginManagerImpl() {
        init();
    }

    private void init() {
        try {
            Class.forName("com.simplesdk.simplenativeandroidsdk.SimpleNativeAndroidSDK");
            // Runs only after the class probe succeeds. mInit is set only if this call returns
            // without throwing.
            SimpleNativeAndroidSDK.init(Q1Sdk.sharedInstance().getActivity());
            mInit = true;
            ReportHelper.track("sn_login_init_suc");
        } catch (Exception e) {
            LogUtils.w("SnLoginManagerImpl:init, ignored msg:" + e.getMessage());
            ReportHelper.track("sn_login_init_fail");
        }
    }

    @Override
    public void signIn(LoginCallback callback) {
        if (!mInit) {
            onFailed(1002, "SnLoginManagerImpl:signIn, SnLoginManagerImpl not init");
            return;
        }
        // The type is read each time signIn runs, not at construction, so it can change between
        // logins. For example, 2 gives FACEBOOK, and 0 or 8 gives DEVICE.
        int platform = Q1Sdk.sharedInstance().getConfig().getLoginType();
        LOGIN_TYPE type = platform == 1 ? LOGIN_TYPE.GOOGLE_PLAY
                : (platform == 2 ? LOGIN_TYPE.FACEBOOK : LOGIN_TYPE.DEVICE);
        LogUtils.d("SnLoginManagerImpl:signIn, type=" + type);
        SimpleNativeAndroidSDK.getUserPaymentInterface().loginWithTypeAsync(type, new SDKCallback<UserInfoResult>() {
            @Override
            public void success(UserInfoResult result) {
                LoginParams params = new LoginParams();
                params.token = result.getToken();
                params.userId = result.getGameAccountId();
                // The linked-platform list travels in authorizationCode so that onSucceed can use
                // it as the user type.
                params.authorizationCode = getUserTypeList(result);
                onSucceed(params);
            }

            @Override
            public void fail(State state) {
                // The SDK's State code and message pass through unchanged.
                onFailed(state.getCode(), state.getMsg());
            }
        });
    }

    @Override
    public void signOut() {
        if (!mInit) {
            return;
        }
        SimpleNativeAndroidSDK.getUserPaymentInterface().logout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SN results come back through the SDKCallback of each call.
    }

    public void onResume(Activity activity) {
        if (!mInit) {
            return;
        }
        SimpleNativeAndroidSDK.onResume(activity);
    }

    public void onPause(Activity activity) {
        if (!mInit) {
            return;
        }
        SimpleNativeAndroidSDK.onPause(activity);
    }

    /**
     * Linked platforms as user types, with the codes UserManagerImpl.querySnBindingInfo uses:
     * FACEBOOK 1, GOOGLE_PLAY 2, DEVICE 16, e.g. "1,16".
     */
    private String getUserTypeList(UserInfoResult result) {
        StringBuilder builder = new StringBuilder();
        // A platform adds nothing if it is not linked or its name is not one of the three checked.
        // Example: Facebook linked, Google unlinked and Device linked give "1,16,", and the
        // trailing comma is removed below.
        for (PlatformAccountInfo info : result.getLoginInfo()) {
            if (!info.isHasLinked()) {
                continue;
            }
            if ("FACEBOOK".equals(info.getPlatform())) {
                builder.append("1,");
            } else if ("GOOGLE_PLAY".equals(info.getPlatform())) {
                builder.append("2,");
            } else if ("DEVICE".equals(info.getPlatform())) {
                builder.append("16,");
            }
        }
        // Trims only when something was appended. An account with nothing linked yields "", and
        // onSucceed then falls back to USER_TYPE_SN.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    @Override
    public void onSucceed(LoginParams params) {
        ReportHelper.track("q1_login_suc", ParamsHelper.createParams("platform", ReportConstants.PLATFORM_SN));
        LogUtils.d("SnLoginManagerImpl:onSucceed, userId = " + params.userId);
        // The login type is read again here, so the login callback is tagged with the type
        // configured now.
        int loginType = Q1Sdk.sharedInstance().getConfig().getLoginType();
        // For example, an authorizationCode of "1,16" becomes the user type given to
        // DefaultLoginCallbackImpl, while thirdLogin itself still receives USER_TYPE_SN.
        String userType = TextUtils.isEmpty(params.authorizationCode) ? CommConstants.USER_TYPE_SN : params.authorizationCode;
        HttpHelper.thirdLogin(CommConstants.APP_ID_SN, params.token, CommConstants.USER_TYPE_SN, params.userId,
                new DefaultLoginCallbackImpl(loginType, userType), new CancellationTokenSource());
    }

    @Override
    public void onFailed(int errorCode, String message) {
        LogUtils.d("SnLoginManagerImpl:onFailed, errorCode = " + errorCode);
        ReportHelper.track("q1_login_fail", ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_SN, message, errorCode));
        // The configured login type, not a fixed constant, names the login way in the failure
        // report.
        CallbackMgr.getInstance().onLoginFailed(errorCode, message,
                Q1Sdk.sharedInstance().getConfig().getLoginType(), CommConstants.ERROR_FORM_SN);
    }
}
