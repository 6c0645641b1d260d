/*
 * Connects the TwPlatform SDK to this SDK's login, account, payment and binding callbacks. The
 * constructor runs init, which sets up Facebook and starts the start-up permission check. When
 * permissions are granted and the platform is not yet initialised, init initialises the platform
 * with one listener. That listener turns platform events into SDK results: a login goes through
 * onSucceed to a third-party login request via HttpHelper, pay codes become PaymentResult objects
 * for mPaymentCallback and CallbackMgr, and bind and switch events go to CallbackMgr. isInit is
 * set only by that listener's init result, and the guarded methods reach TwPlatform only once it
 * is set.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import bolts.CancellationTokenSource;

import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultLoginCallbackImpl;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.tanwan.mobile.TwPlatform;
import com.tanwan.mobile.haiwai.FaceBookShareControl;
import com.tanwan.mobile.haiwai.TwCallBack;
import com.tanwan.mobile.net.status.TwUserInfo;
import com.tanwan.mobile.permission.PermissionApply;
import com.tanwan.mobile.permission.PermissionCallBack;
import com.tanwan.mobile.utils.ImageUtils;
import com.tanwan.mobile.utils.UtilCom;

/**
 * Bridges TwPlatform login, account, pay and bind events into the SDK callbacks. Every public
 * entry point but the permission result does nothing until isInit is set.
 */
public class TwLoginManagerImpl implements LoginManager, LoginCallback {

    /**
     * Last logged-in user, built from the platform login result and cleared by its logout; bind
     * results reuse it when present.
     */
    private UserInfo mUserInfo;
    private boolean isInit = false;
    /** Set once the platform's start-up permission check is set up. */
    private boolean isPermissionAsked = false;
    /**
     * Extra listener told about every pay result before CallbackMgr; it stays null unless set
     * after init.
     */
    private PaymentCallback mPaymentCallback;

    public TwLoginManagerImpl() {
        init();
    }

    @Override
    public void signIn(LoginCallback callback) {
        if (!isInit) {
            onFailed(1002, "TwLoginManagerImpl:signIn, TwLoginManagerImpl not init");
            return;
        }
        // The returned instance is discarded; only the static isAPPinit flag is read next.
        TwPlatform.getInstance();
        // If the platform app is not initialised, signIn fails with code 1002.
        if (TwPlatform.isAPPinit) {
            // The plain TW channel opens the platform's login chooser; any other channel first
            // sets the SDK login type to LOGIN_BY_TW and then starts the game login.
            int channelType = Q1Sdk.sharedInstance().getConfig().getChannelType();
            if (channelType == CommConstants.CHANNEL_TW) {
                TwPlatform.getInstance().chooselogin(Q1Sdk.sharedInstance().getActivity(), true);
            } else {
                Q1Sdk.sharedInstance().setLoginType(CommConstants.LOGIN_BY_TW);
                TwPlatform.getInstance().gameLogin(Q1Sdk.sharedInstance().getActivity());
            }
        } else {
            // Reached when isInit is set but the platform reports itself not initialised, e.g.
            // after an init result with success false.
            onFailed(1002, "TwLoginManagerImpl:signIn, TanWan SDK not init");
        }
    }

    @Override
    public void signOut() {
        if (!isInit) {
            return;
        }
        Log.e("Q1SDK", "signOut()");

        // The outcome arrives later through the listener's onLogoutResult, which clears mUserInfo.
        TwPlatform.getInstance().twLogout(Q1Sdk.sharedInstance().getActivity());
    }

    public void switchAccount() {
        if (!isInit) {
            return;
        }
        Log.e("Q1SDK", "switchAccount()");
        // Uses the SDK's current activity; the overload checks isInit again, which is already true
        // here.
        switchAccount(Q1Sdk.sharedInstance().getActivity());
    }


    public void deleteAccount() {
        if (!isInit) {
            return;
        }
        Log.e("Q1SDK", "deleteAccount()");
        TwPlatform.getInstance().deleteAccount(Q1Sdk.sharedInstance().getActivity());

    }

    private void init() {
        try {
            // 贪玩 SDK 不存在时抛出异常，走失败上报
            Class.forName("com.tanwan.mobile.TwPlatform");
            // Used only for the Facebook and permission setup; the permission result reads the
            // SDK's current activity again.
            final Activity activity = Q1Sdk.sharedInstance().getActivity();
            com.tanwan.mobile.TwPlatform.getInstance().twInitFacebook(activity);

            UtilCom.setIsDebug(Q1Sdk.sharedInstance().isDebug());
            PermissionApply.getInstance().initPermission();
            // Set before the check starts, so the permission answers it triggers are forwarded by
            // onRequestPermissionsResult while isInit is still false.
            isPermissionAsked = true;

            PermissionApply.getInstance().checkStartMustPermission(activity, new PermissionCallBack.PermissionCallBackListener() {
                @Override
                public void onPCBResult(boolean granted) {
                    // If permissions are denied, or the platform is already initialised, twInitSDK
                    // is skipped, no listener is registered and isInit stays false for this
                    // instance.
                    if (granted && !TwPlatform.isAPPinit) {
                        TwPlatform.getInstance().twInitSDK(Q1Sdk.sharedInstance().getActivity(), new TwCallBack.TwCallBackListener() {
                                    @Override
                                    public void onInitResult(boolean success) {
                                        Log.e("Q1SDK", "init b=" + success);
                                        // Set whatever the success flag says; signIn still checks
                                        // TwPlatform.isAPPinit on its own.
                                        isInit = true;

                                    }


                                    @Override
                                    public void onLoginResult(TwUserInfo userInfo) {
                                        // A missing user or an empty token is reported as login
                                        // failure 1002 and leaves mUserInfo unchanged.
                                        if (userInfo == null || TextUtils.isEmpty(userInfo.getToken())) {
                                            Log.e("Q1SDK", "onLoginResult()");
                                            onFailed(1002, "TwLoginManagerImpl:init:onLoginResult, userInfo or userInfo.getToken() is null");
                                        } else {
                                            mUserInfo = new UserInfo();
                                            mUserInfo.setRefreshToken(userInfo.getToken());
                                            mUserInfo.setUserId(userInfo.getUid());
                                            LoginParams params = new LoginParams();
                                            params.token = userInfo.getToken();
                                            params.userId = userInfo.getUid();
                                            // The upgrade value is passed as authorizationCode;
                                            // onSucceed treats "1" as a separate user type.
                                            params.authorizationCode = userInfo.getUpgrade();
                                            onSucceed(params);
                                            Log.e("Q1SDK", "stringKeyForValue = " + ImageUtils.getStringKeyForValue(Q1Sdk.sharedInstance().getActivity(),"tanwan_account"));
                                            Log.e("Q1SDK", "userInfo uid = " + userInfo.getUid());
                                        }

                                    }

                                    @Override
                                    public void onLogoutResult() {
                                        Log.e("Q1SDK", "onLogoutResult()");
                                        Log.e("Q1SDK", "demo logout");
                                        // Only the cached user is cleared; no logout callback is
                                        // raised from here.
                                        if (mUserInfo != null) {
                                            mUserInfo = null;
                                        }
                                    }

                                    @Override
                                    public void onAccountUpgrade(TwUserInfo userInfo) {
                                        // Only logs; the account upgrade is not passed to any SDK
                                        // callback.
                                        String uid = userInfo.getUid();
                                        userInfo.getToken();
                                        String whiteListFlag = userInfo.getWhiteListFlag();
                                        Log.d("Q1SDK", whiteListFlag + " uid=" + uid);

                                    }

                                    @Override
                                    public void onSwitchAccount() {
                                        int channelType = Q1Sdk.sharedInstance().getConfig().getChannelType();
                                        // Both TW channels report CODE_LOGIN_SWITCH, but only the
                                        // plain TW channel reopens the login chooser first; other
                                        // channel types only log a warning.
                                        if (channelType == CommConstants.CHANNEL_TW) {
                                            TwPlatform.getInstance().chooselogin(Q1Sdk.sharedInstance().getActivity(), false);
                                            onSwitch(CommConstants.CODE_LOGIN_SWITCH, "TwLoginManagerImpl:init:onSwitchAccount, do SwitchAccount");
                                            LogUtils.d("TwLoginManagerImpl:init:onSwitchAccount");
                                        } else if (channelType == CommConstants.CHANNEL_TW_NEW) {
                                            onSwitch(CommConstants.CODE_LOGIN_SWITCH, "TwLoginManagerImpl:init:onSwitchAccount, do SwitchAccount");
                                            LogUtils.d("TwLoginManagerImpl:init:onSwitchAccount");
                                        } else {
                                            LogUtils.w("TwLoginManagerImpl:init:onSwitchAccount, ChannelType is not 3 or 5");
                                        }

                                    }

                                    @Override
                                    public void onPayResult(int resultCode, String message) {

                                        // message        支付结果描述
                                        // resultCode     支付结果 -63支付成功 -61 支付取消 其他 支付失败
                                        Log.d("Q1SDK", "result Code = " + resultCode);
                                        switch (resultCode) {
                                            case -63:
                                                Log.d("Q1SDK", "贪玩 支付成功");
                                                onPaySuccess(resultCode, message);
                                                break;
                                            case -61:
                                                onPayCancel(resultCode, message);
                                                Log.d("Q1SDK", "贪玩 支付取消");
                                                break;
                                            default:
                                                Log.d("Q1SDK", "贪玩 支付失败");
                                                onPayFail(resultCode, message);
                                        }

                                    }

                                    @Override
                                    public void onBindResult(String result) {
                                        Log.d("Q1SDK", "onBindResult result  = " + result);
                                        // Only the string "1" produces a binding result; any other
                                        // value, null included, is only logged.
                                        if (!TextUtils.isEmpty(result) && result.equals("1")) {
                                            BindingResult bindingResult = new BindingResult();
                                            // Without a logged-in user, the result carries a new
                                            // UserInfo that holds only the type list.
                                            if (mUserInfo != null) {
                                                mUserInfo.setUserTypeList(result);
                                                bindingResult.setUserInfo(mUserInfo);
                                            } else {
                                                UserInfo userInfo = new UserInfo();
                                                userInfo.setUserTypeList(result);
                                                bindingResult.setUserInfo(userInfo);
                                            }
                                            bindingResult.setResult(0);
                                            CallbackMgr.getInstance().onBindingResult(bindingResult);
                                        }

                                    }
                                });


                    }

                }
            });
            // Tracked as soon as the permission check is set up, before the asynchronous platform
            // init result; any exception in the block tracks the fail event instead.
            ReportHelper.track("tw_login_init_suc");
        } catch (Exception e) {
            Log.e("AW", "ignored:" + e.getMessage());
            ReportHelper.track("tw_login_init_fail");
        }
    }

    // unBind 解绑


    public void unBind() {
        if (!isInit) {
            return;
        }
        TwPlatform.getInstance().unBind(Q1Sdk.sharedInstance().getActivity());
    }


    public void switchGoogleAccount() {
        if (!isInit) {
            return;
        }
        TwPlatform.getInstance().switchGoogleAccount(Q1Sdk.sharedInstance().getActivity());
    }

    public void switchFacebookAccount() {
        if (!isInit) {
            return;
        }
        TwPlatform.getInstance().switchFacebookAccount(Q1Sdk.sharedInstance().getActivity());
    }

    //切换游客账号
    public void switchTouristsAccount() {
        if (!isInit) {
            return;
        }
        // Sets the login type to LOGIN_BY_TW before the switch, as signIn does for non-TW
        // channels.
        Q1Sdk.sharedInstance().setLoginType(CommConstants.LOGIN_BY_TW);
        TwPlatform.getInstance().switchTouristsAccount(Q1Sdk.sharedInstance().getActivity());
    }

    public void bindGoogle() {
        if (!isInit) {
            return;
        }
        TwPlatform.getInstance().bindGoogle(Q1Sdk.sharedInstance().getActivity());
    }

    public void bindFaceBook() {
        if (!isInit) {
            return;
        }
        TwPlatform.getInstance().bindFaceBook(Q1Sdk.sharedInstance().getActivity());
    }

    public void onResume(Activity activity) {
        // Lifecycle calls made before init are dropped; they are not replayed once isInit is set.
        if (!isInit) {
            return;
        }
        TwPlatform.getInstance().twOnResume(activity);
    }

    public void onPause(Activity activity) {
        if (!isInit) {
            return;
        }
        TwPlatform.getInstance().twOnPause(activity);
    }

    public void onDestroy(Activity activity) {
        if (!isInit) {
            return;
        }
        TwPlatform.getInstance().twOnDestroy(activity);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded before isInit is set too: the platform SDK inits only once its start-up
        // permission request is answered.
        if (!isPermissionAsked) {
            return;
        }
        PermissionApply.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isInit) {
            return;
        }
        TwPlatform.getInstance().twOnActivityResult(requestCode, resultCode, data);
    }

    public void showUserCenter(Activity activity) {
        if (!isInit) {
            return;
        }
        TwPlatform.getInstance().showUserCenter(activity);
    }

    public void showCustomerService(Activity activity) {
        if (!isInit) {
            return;
        }
        TwPlatform.getInstance().showCustomerService(activity);
    }

    public void switchAccount(Activity activity) {
        if (!isInit) {
            return;
        }
        TwPlatform.getInstance().switchAccount(activity);
    }

    public void shareLink(Activity activity, String title, String description, String contentUrl) {
        if (!isInit) {
            return;
        }
        // The platform call takes the URL first, then title and description, unlike the parameter
        // order of this method.
        FaceBookShareControl.getInstance().sharelink(activity, contentUrl, title, description);
    }

    public void setPaymentCallback(PaymentCallback callback) {
        // A callback passed before init is dropped, so pay results then reach only CallbackMgr.
        if (!isInit) {
            return;
        }
        mPaymentCallback = callback;
    }

    @Override
    public void onSucceed(LoginParams params) {
        ReportHelper.track("q1_login_suc", ParamsHelper.createParams("platform", ReportConstants.PLATFORM_TW));
        LogUtils.d("twLoginManager.signIn onSucceed:" + params.userId);
        int loginType = Q1Sdk.sharedInstance().getConfig().getLoginType();
        String userType = CommConstants.USER_TYPE_TW;
        // Example: authorizationCode "1" makes userType "1"; null, empty or any other value keeps
        // USER_TYPE_TW.
        if (!TextUtils.isEmpty(params.authorizationCode) && params.authorizationCode.equals("1")) {
            userType = params.authorizationCode;
        }
        // The type argument of the request is always USER_TYPE_TW; the chosen userType goes only
        // into the DefaultLoginCallbackImpl passed as its callback.
        HttpHelper.thirdLogin(MetaUtils.twAppId(), params.token, CommConstants.USER_TYPE_TW, params.userId, new DefaultLoginCallbackImpl(loginType, userType), new CancellationTokenSource());
    }

    @Override
    public void onFailed(int errorCode, String message) {
        LogUtils.d("twLoginManager.signIn onFailed:errorCode=" + errorCode);
        ReportHelper.track("q1_login_fail", ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_TW, message, errorCode));
        // Used both for platform login failures and for signIn before init, always tagged
        // LOGIN_BY_TW and ERROR_FORM_TW.
        CallbackMgr.getInstance().onLoginFailed(errorCode, message, CommConstants.LOGIN_BY_TW, CommConstants.ERROR_FORM_TW);
    }

    private void onSwitch(int code, String message) {
        CallbackMgr.getInstance().onSwitch(code, message, CommConstants.LOGIN_BY_TW);
    }

    private void onPaySuccess(int code, String message) {
        if (TextUtils.isEmpty(message)) {
            message = "TanWan pay successful";
        }
        // mPaymentCallback gets no message; CallbackMgr gets the platform message or the default
        // text.
        if (mPaymentCallback != null) {
            mPaymentCallback.onSucceed();
        }
        PaymentResult result = new PaymentResult();
        result.setPayType(CommConstants.PAY_TYPE_TW);
        // Result 0 marks success, as in the binding result.
        result.setResult(0);
        result.setMessage(message);
        CallbackMgr.getInstance().onPaymentCallback(result);
    }

    private void onPayFail(int errorCode, String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "TanWan pay fail.";
        }
        if (mPaymentCallback != null) {
            // Example: code -50 with an empty message gives "code:-50 msg:TanWan pay fail." to
            // both listeners.
            mPaymentCallback.onFailed(CommConstants.CODE_PAY_FAILURE, "code:" + errorCode + " msg:" + errorMsg);
        }
        PaymentResult result = new PaymentResult();
        result.setPayType(CommConstants.PAY_TYPE_TW);
        result.setResult(CommConstants.CODE_PAY_FAILURE);
        result.setMessage("code:" + errorCode + " msg:" + errorMsg);
        CallbackMgr.getInstance().onPaymentCallback(result);
    }

    private void onPayCancel(int code, String message) {
        if (TextUtils.isEmpty(message)) {
            message = "User pay cancel";
        }
        if (mPaymentCallback != null) {
            mPaymentCallback.onCancel();
        }
        PaymentResult result = new PaymentResult();
        result.setPayType(CommConstants.PAY_TYPE_TW);
        // A cancel carries the same CODE_PAY_FAILURE result as a failure; only the message and
        // mPaymentCallback.onCancel tell them apart.
        result.setResult(CommConstants.CODE_PAY_FAILURE);
        result.setMessage(message);
        CallbackMgr.getInstance().onPaymentCallback(result);
    }
}
