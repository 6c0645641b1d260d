/*
 * Turns a successful SDK server login reply into a stored account and a login-success notice, and
 * any failure into a login-failure notice. onSuccess builds a UserInfo from the reply, adds the
 * user types when they are given, saves it, records the platform of this login and reports the
 * login event. Only then does it call CallbackMgr. A reply without a result is routed through
 * onError, so the game receives a failure with code -1 instead.
 */
package com.q1.sdk.abroad.callback;

import android.text.TextUtils;

import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginEntity;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the SDK server login (guest or third-party): saves the account and hands the result to
 * CallbackMgr. loginType is the CommConstants.LOGIN_BY_* value; userType, when given, the user
 * types of the account (a comma list such as "2,1").
 */
public class DefaultLoginCallbackImpl extends DefaultRequestCallback<LoginEntity> {

    private final int mLoginType;
    private final String mUserType;

    public DefaultLoginCallbackImpl(int loginType) {
        this(loginType, null);
    }

    public DefaultLoginCallbackImpl(int loginType, String userType) {
        mLoginType = loginType;
        mUserType = userType;
    }

    @Override
    public void onSuccess(LoginEntity entity) {
        super.onSuccess(entity);
        LoginEntity.resultBean result = entity.getResult();
        // An empty result counts as a failure: onError logs it and tells CallbackMgr, and no
        // account is saved.
        if (result == null) {
            onError(-1, "login result is empty");
            return;
        }
        UserInfo userInfo = new UserInfo(result.getAccessToken(), result.getRefreshToken());
        userInfo.setUserId(result.getUserId());
        userInfo.setIsNewUser(result.getIsNewUser());
        userInfo.setOpenInfo(result.getOpenInfo());
        userInfo.setTrial(result.isTrial());
        // The user types are stored on UserInfo and also merged into openInfo under usertypelist;
        // with "2,1", an openInfo holding {"a":1} gains a usertypelist key with value "2,1".
        if (!TextUtils.isEmpty(mUserType)) {
            userInfo.setUserTypeList(mUserType);
            try {
                JSONObject openInfo = new JSONObject(userInfo.getOpenInfo());
                openInfo.put("usertypelist", mUserType);
                userInfo.setOpenInfo(openInfo.toString());
            } catch (JSONException e) {
                LogUtils.w("DefaultLoginCallbackImpl", "openInfo is not JSON: " + e.getMessage());
            }
        }
        // The account is saved before the platform, the report and the callback, so it is already
        // stored when the game is told.
        AccountUtils.saveUserInfo(userInfo);
        int platform = latestLoginPlatform();
        // A zero platform, as for a session login, leaves the stored latest platform unchanged.
        if (platform > 0) {
            Q1SpUtils.saveLatestLoginPlatform(platform);
        }
        Reporter.getInstance().trackSdkLogin(new EventParams.Builder()
                .userId(result.getUserId())
                .build());
        CallbackMgr.getInstance().onLoginSucceed(userInfo, mLoginType);
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        // After the base class has logged the error, the failure goes to CallbackMgr tagged with
        // ERROR_FORM_Q1.
        CallbackMgr.getInstance().onLoginFailed(code, msg, mLoginType, CommConstants.ERROR_FORM_Q1);
    }

    /**
     * Maps the login type to the platform that Q1SdkOpenApi.loginWithPlatform takes (as
     * DefaultBindingCallbackImpl does for bindings); 0 for a session login, which keeps the last one.
     */
    private int latestLoginPlatform() {
        // Google and Facebook logins map to a platform that depends on the channel: CHANNEL_SN
        // gives the SN variant, CHANNEL_TW_NEW the TW variant and any other channel the plain one.
        // LOGIN_BY_FACEBOOK on CHANNEL_SN therefore returns LOGIN_PLATFORM_SN_FACEBOOK, while
        // every other listed type maps to a single platform whatever the channel.
        int channelType = Q1Sdk.sharedInstance().getConfig().getChannelType();
        switch (mLoginType) {
            case CommConstants.LOGIN_BY_GOOGLE:
                return channelType == CommConstants.CHANNEL_SN ? CommConstants.LOGIN_PLATFORM_SN_GOOGLE
                        : channelType == CommConstants.CHANNEL_TW_NEW ? CommConstants.LOGIN_PLATFORM_TW_GOOGLE
                        : CommConstants.LOGIN_PLATFORM_GOOGLE;
            case CommConstants.LOGIN_BY_FACEBOOK:
                return channelType == CommConstants.CHANNEL_SN ? CommConstants.LOGIN_PLATFORM_SN_FACEBOOK
                        : channelType == CommConstants.CHANNEL_TW_NEW ? CommConstants.LOGIN_PLATFORM_TW_FACEBOOK
                        : CommConstants.LOGIN_PLATFORM_FACEBOOK;
            case CommConstants.LOGIN_BY_GUEST:
                return CommConstants.LOGIN_PLATFORM_GUEST;
            case CommConstants.LOGIN_BY_HUAWEI:
                return CommConstants.LOGIN_PLATFORM_HUAWEI;
            case CommConstants.LOGIN_BY_AMAZON:
                return CommConstants.LOGIN_PLATFORM_AMAZON;
            case CommConstants.LOGIN_BY_AW:
                return CommConstants.LOGIN_PLATFORM_AW;
            case CommConstants.LOGIN_BY_SN:
                return CommConstants.LOGIN_PLATFORM_SN;
            case CommConstants.LOGIN_BY_TW:
                return CommConstants.LOGIN_PLATFORM_TW;
            case CommConstants.LOGIN_BY_SH:
                return CommConstants.LOGIN_PLATFORM_SH;
            case CommConstants.LOGIN_BY_TWITTER:
                return CommConstants.LOGIN_PLATFORM_TWITTER;
            case CommConstants.LOGIN_BY_TW_V3:
                return CommConstants.LOGIN_PLATFORM_TW_V3;
            // Login types not listed above end here, and the caller then keeps the stored
            // platform.
            default:
                return 0;
        }
    }
}
