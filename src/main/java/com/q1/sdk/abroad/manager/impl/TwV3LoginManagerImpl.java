/*
 * Bridges the host SDK's login, payment, binding and lifecycle hooks to a third-party channel SDK
 * reached through the API singleton. The constructor's init() checks that the channel SDK class
 * can be loaded and asks for the required permissions. Once they are granted, it initializes the
 * channel SDK with a listener through which the later login, logout, switch, pay and bind events
 * arrive. That listener turns each event into this class's own LoginCallback methods or pay
 * handlers, which forward to HttpHelper, CallbackMgr and ReportHelper. mInit gates most entry
 * points, and mUserInfo holds the current channel user across the login, bind and logout events.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import bolts.CancellationTokenSource;

import com.happyhour.mobilesdk.API;
import com.happyhour.mobilesdk.haiwai.HhCallBack;
import com.happyhour.mobilesdk.net.status.TwUserInfo;
import com.happyhour.mobilesdk.permission.PermissionApply;
import com.happyhour.mobilesdk.permission.PermissionCallBack;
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

/**
 * Serves both as the LoginManager the SDK calls and as the LoginCallback that receives translated
 * channel results. onSucceed and onFailed are called from the channel listener and from signIn.
 */
public class TwV3LoginManagerImpl implements LoginManager, LoginCallback {

    /**
     * Set true at the end of init when no exception is thrown. onInitResult also overwrites it
     * with the channel's own init outcome, so a later false result turns every guarded method into
     * a no-op.
     */
    private boolean mInit = false;

    /**
     * Filled on a successful channel login and cleared on logout. onBindResult reuses it, so a
     * bind result carries the current user when one exists.
     */
    private UserInfo mUserInfo;

    /**
     * Extra pay listener that each pay handler notifies before CallbackMgr; it stays null unless
     * setPaymentCallback runs after init succeeds.
     */
    private PaymentCallback mPaymentCallback;

    public TwV3LoginManagerImpl() {
        // init reads the current activity from Q1Sdk, so that activity should be set before this
        // manager is constructed.
        init();
    }

    @Override
    public void signIn(LoginCallback loginCallback) {
        LogUtils.d("TwV3LoginManagerImpl:signIn, do signIn");
        // Failures go through this class's onFailed to CallbackMgr; the loginCallback argument is
        // not used in this method.
        if (!mInit) {
            onFailed(1002, "TwV3LoginManagerImpl:signIn, TwV3LoginManagerImpl not init");
            return;
        }
        // Login starts only when the channel SDK reports it has finished init and the configured
        // channel is CHANNEL_TW_V3; in every other case control falls through to the failure at
        // the end.
        if (API.getInstance().isAPPinit) {
            if (Q1Sdk.sharedInstance().getConfig().getChannelType() == CommConstants.CHANNEL_TW_V3) {
                Q1Sdk.sharedInstance().setLoginType(CommConstants.LOGIN_BY_TW_V3);
                LogUtils.d("TwV3LoginManagerImpl:signIn, do API.getInstance().gameLogin()");
                // This only opens the channel login; the outcome arrives asynchronously in the
                // listener's onLoginResult.
                API.getInstance().gameLogin(Q1Sdk.sharedInstance().getActivity());
                return;
            }

        }
        onFailed(1002, "TwV3LoginManagerImpl:signIn, TanWan V3 SDK not init or channel type is not 7");
    }

    @Override
    public void signOut() {
        if (!mInit) {
            return;
        }
        LogUtils.d("TwV3LoginManagerImpl:signOut, do API.getInstance().twLogout()");
        // mUserInfo is not cleared here; that happens only when the listener's onLogoutResult
        // fires.
        API.getInstance().twLogout(Q1Sdk.sharedInstance().getActivity());
    }

    public void switchAccount() {
        if (!mInit) {
            return;
        }
        LogUtils.d("TwV3LoginManagerImpl:switchAccount, do API.getInstance().switchAccount()");
        // Opens the channel account page; a switch made there is reported through the listener's
        // onSwitchAccount.
        API.getInstance().launchAccountPage(Q1Sdk.sharedInstance().getActivity());
    }


    private void init() {
        try {
            // If the channel SDK is missing, this throws ClassNotFoundException and lands in the
            // catch. mInit then stays false and a failure event is tracked instead of the app
            // crashing.
            Class.forName("com.happyhour.mobilesdk.API");
            final Activity activity = Q1Sdk.sharedInstance().getActivity();
            API.getInstance().hhInitFacebook(activity);
            PermissionApply.getInstance().initPermission();
            // The permission check is asynchronous: onPCBResult may run after init returns, so the
            // channel SDK init and the listener below can take effect after mInit is set true at
            // the end of this method.
            PermissionApply.getInstance().checkStartMustPermission(activity,
                    new PermissionCallBack.PermissionCallBackListener() {
                        @Override
                        public void onPCBResult(boolean granted) {
                            // 动态申请必要权限之后会回调该方法。需要在这个方法中初始化SDK
                            if (granted && !API.getInstance().isAPPinit) {
                                // Skipped when permission is denied or the channel SDK already
                                // reports init, so a second construction does not register a
                                // second listener.
                                API.getInstance().hhInitSDK(Q1Sdk.sharedInstance().getActivity(), new HhCallBack.HhCallBackListener() {
                                    // 实现初始化回调的方法
                                    @Override
                                    public void onInitResult(boolean success) {
                                        LogUtils.d("TwV3LoginManagerImpl:init:onInitResult, init b=" + success);
                                        // This overwrites the true set at the end of init, so a
                                        // failed channel init disables the manager afterwards.
                                        mInit = success;
                                    }

                                    // 实现登录回调的方法，根据回调的token判断是否登录成功
                                    @Override
                                    public void onLoginResult(TwUserInfo userInfo) {
                                        LogUtils.d("TwV3LoginManagerImpl:init:onLoginResult");
                                        // A login counts as successful only with a non-empty
                                        // token. A null userInfo or an empty token goes to
                                        // onFailed with code 1002.
                                        if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
                                            // 登录成功，需要在这个方法中获取到user_id和token。
                                            mUserInfo = new UserInfo();
                                            mUserInfo.setSession(userInfo.getToken());
                                            mUserInfo.setUserId(userInfo.getUid());
                                            LoginParams params = new LoginParams();
                                            params.token = userInfo.getToken();
                                            params.userId = userInfo.getUid();
                                            // getUpgrade travels as authorizationCode; onSucceed
                                            // treats the value "1" specially when it picks the
                                            // user type.
                                            params.authorizationCode = userInfo.getUpgrade();
                                            // onSucceed exchanges the channel token with the
                                            // backend, so the host learns the login result from
                                            // that request, not from here.
                                            onSucceed(params);
                                            LogUtils.d("TwV3LoginManagerImpl:init:onLoginResult, userId = " + userInfo.getUid());
                                        } else {
                                            LogUtils.d("TwV3LoginManagerImpl:init:onLoginResult, userInfo or token is null");
                                            onFailed(1002, "TwV3LoginManagerImpl:init:onLoginResult, userInfo or userInfo.getToken() is null");
                                        }
                                    }

                                    // 实现登出回调的方法
                                    @Override
                                    public void onLogoutResult() {
                                        LogUtils.d("TwV3LoginManagerImpl:init:onLogoutResult");
                                        if (mUserInfo != null) {
                                            mUserInfo = null;
                                        }
                                    }

                                    @Override
                                    public void onAccountUpgrade(TwUserInfo twUserInfo) {
                                        // Only logs; an upgrade neither changes mUserInfo nor
                                        // notifies CallbackMgr.
                                        String whiteListFlag = twUserInfo.getWhiteListFlag();
                                        String uid = twUserInfo.getUid();
                                        LogUtils.d("TwV3LoginManagerImpl:init:onAccountUpgrade, " + whiteListFlag + " uid = " + uid);
                                    }

                                    @Override
                                    public void onSwitchAccount() {
                                        LogUtils.d("TwV3LoginManagerImpl:init:onSwitchAccount");
                                        // Reopens the channel login chooser and tells the host
                                        // through CallbackMgr.onSwitch with CODE_LOGIN_SWITCH. On
                                        // any other channel type the event is only logged.
                                        if (Q1Sdk.sharedInstance().getConfig().getChannelType() == CommConstants.CHANNEL_TW_V3) {
                                            API.getInstance().chooselogin(activity, false);
                                            onSwitch(CommConstants.CODE_LOGIN_SWITCH, "TwV3LoginManagerImpl:init:onSwitchAccount, do SwitchAccount");
                                            LogUtils.d("TwV3LoginManagerImpl:init:onSwitchAccount, do SwitchAccount");
                                        } else {
                                            LogUtils.w("TwV3LoginManagerImpl:init:onSwitchAccount, ChannelType is not 7");
                                        }

                                    }

                                    @Override
                                    public void onPayResult(int resultCode, String message) {
                                        Log.d("Q1SDK", "result Code = " + resultCode);
                                        // Maps the channel pay codes: -61 is handled as a cancel
                                        // and -63 as a success. Every other code, 0 included, is
                                        // handled as a failure.
                                        switch (resultCode) {
                                            case -61:
                                                onPayCancel(resultCode, message);
                                                Log.d("Q1SDK", "贪玩 支付取消");
                                                break;
                                            case -63:
                                                Log.d("Q1SDK", "贪玩 支付成功");
                                                onPaySuccess(resultCode, message);
                                                break;
                                            default:
                                                Log.d("Q1SDK", "贪玩 支付失败");
                                                onPayFail(resultCode, message);
                                                break;
                                        }
                                    }

                                    // 实现绑定回调的方法
                                    @Override
                                    public void onBindResult(String bindResult) {
                                        LogUtils.d("TwV3LoginManagerImpl:init:onBindResult , result  = " + bindResult);
                                        // result = 1,表示返回绑定结果,绑定成功了
                                        if (!TextUtils.isEmpty(bindResult) && bindResult.equals("1")) {
                                            BindingResult bindingResult = new BindingResult();
                                            // Prefers the logged-in user so the bind result
                                            // carries its session and user id. Without one, a bare
                                            // UserInfo holding only the type list is sent.
                                            if (mUserInfo != null) {
                                                mUserInfo.setUserTypeList(bindResult);
                                                bindingResult.setUserInfo(mUserInfo);
                                            } else {
                                                UserInfo userInfo = new UserInfo();
                                                userInfo.setUserTypeList(bindResult);
                                                bindingResult.setUserInfo(userInfo);
                                            }
                                            // Result 0 marks the bind as successful to
                                            // CallbackMgr.
                                            bindingResult.setResult(0);
                                            CallbackMgr.getInstance().onBindingResult(bindingResult);
                                        }
                                    }
                                });

                            }
                        }
                    });
            // The success event and mInit = true happen as soon as the synchronous setup returns,
            // possibly before the permission callback and channel init have run.
            ReportHelper.track("tw_v3_login_init_suc");
            API.getInstance().openRealNameFloatView(true);
            mInit = true;
        } catch (Exception e) {
            // Any exception leaves mInit false, so every guarded method becomes a no-op.
            LogUtils.w("TwV3LoginManagerImpl:init , ignored msg:" + e.getMessage());
            ReportHelper.track("tw_v3_login_init_fail");
        }
    }

    /**
     * The host activity must relay resume, pause and destroy through these forwarders so the
     * channel SDK sees them. They do nothing until init has succeeded.
     */
    public void onResume(Activity activity) {
        if (!mInit) {
            return;
        }
        API.getInstance().twOnResume(activity);
    }

    public void onPause(Activity activity) {
        if (!mInit) {
            return;
        }
        API.getInstance().twOnPause(activity);
    }

    public void onDestroy(Activity activity) {
        if (!mInit) {
            return;
        }
        API.getInstance().twOnDestroy(activity);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!mInit) {
            return;
        }
        // Hands permission results to PermissionApply, where init started the permission request.
        // Because this is gated by mInit, results that arrive while mInit is false are dropped.
        PermissionApply.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mInit) {
            return;
        }
        API.getInstance().twOnActivityResult(requestCode, resultCode, data);
    }

    public void showUserCenter(Activity activity) {
        if (!mInit) {
            return;
        }
        API.getInstance().showUserCenter(activity);
    }

    public void showCustomerService(Activity activity) {
        if (!mInit) {
            return;
        }
        API.getInstance().showCustomerService(activity);
    }

    public void shareLink(Activity activity, String title, String content, String url) {
        if (!mInit) {
            return;
        }
        // Argument order differs: the channel call takes url before title and content.
        API.getInstance().sharelink(activity, url, title, content);
    }

    public void setPaymentCallback(PaymentCallback paymentCallback) {
        if (!mInit) {
            return;
        }
        // While not initialized this returns early, leaving any earlier callback in place.
        mPaymentCallback = paymentCallback;
    }

    @Override
    public void onSucceed(LoginParams loginParams) {
        // Tracks the success, then passes the channel token and uid to HttpHelper.thirdLogin.
        // DefaultLoginCallbackImpl handles the backend answer.
        ReportHelper.track("q1_login_suc", ParamsHelper.createParams("platform", ReportConstants.PLATFORM_TW_V3));
        LogUtils.d("TwV3LoginManagerImpl:onSucceed, userId = " + loginParams.userId);
        int loginType = Q1Sdk.sharedInstance().getConfig().getLoginType();
        // userType is "1" only when authorizationCode is exactly "1"; for example "0" or null
        // gives USER_TYPE_TW_V3. userType goes to DefaultLoginCallbackImpl, while thirdLogin
        // itself is always passed USER_TYPE_TW_V3.
        String userType =
                (!TextUtils.isEmpty(loginParams.authorizationCode) &&
                        loginParams.authorizationCode.equals("1")) ?
                        loginParams.authorizationCode :
                        CommConstants.USER_TYPE_TW_V3;
        // A new CancellationTokenSource is created on each call and is not kept in a field.
        HttpHelper.thirdLogin(MetaUtils.twV3AppId(),
                loginParams.token, CommConstants.USER_TYPE_TW_V3, loginParams.userId,
                new DefaultLoginCallbackImpl(loginType, userType), new CancellationTokenSource());


    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        // Shared failure path for init checks, signIn and login results. It tracks the error and
        // reports it to CallbackMgr, tagged with the channel login type and error source.
        LogUtils.d("TwV3LoginManagerImpl:onFailed, errorCode = " + errorCode);
        ReportHelper.track("q1_login_fail", ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_TW_V3, errorMessage, errorCode));
        CallbackMgr.getInstance().onLoginFailed(errorCode, errorMessage, CommConstants.LOGIN_BY_TW_V3, CommConstants.ERROR_FORM_TW_V3);
    }

    private void onSwitch(int errorCode, String errorMessage) {
        CallbackMgr.getInstance().onSwitch(errorCode, errorMessage, CommConstants.LOGIN_BY_TW_V3);
    }

    private void onPaySuccess(int code, String message) {
        // Each pay handler first puts a default text in an empty message, then notifies
        // mPaymentCallback if it is set, and always sends a PaymentResult to CallbackMgr.
        if (TextUtils.isEmpty(message)) {
            message = "TanWan V3 pay successful";
        }
        // Copying the field into a local keeps the null check and the call on the same reference.
        PaymentCallback paymentCallback = mPaymentCallback;
        if (paymentCallback != null) {
            paymentCallback.onSucceed();
        }
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setPayType(CommConstants.PAY_TYPE_TW_V3);
        paymentResult.setResult(0);
        paymentResult.setMessage(message);
        CallbackMgr.getInstance().onPaymentCallback(paymentResult);
    }

    private void onPayFail(int code, String message) {
        if (TextUtils.isEmpty(message)) {
            message = "TanWan V3 pay fail.";
        }
        PaymentCallback paymentCallback = mPaymentCallback;
        if (paymentCallback != null) {
            // The failure text embeds the channel code; for example code -5 with message "x" gives
            // "code:-5 msg:x".
            paymentCallback.onFailed(CommConstants.CODE_PAY_FAILURE, "code:" + code + " msg:" + message);
        }
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setPayType(CommConstants.PAY_TYPE_TW_V3);
        paymentResult.setResult(CommConstants.CODE_PAY_FAILURE);
        paymentResult.setMessage("code:" + code + " msg:" + message);
        CallbackMgr.getInstance().onPaymentCallback(paymentResult);
    }

    private void onPayCancel(int code, String message) {
        if (TextUtils.isEmpty(message)) {
            message = "User pay cancel";
        }
        PaymentCallback paymentCallback = mPaymentCallback;
        if (paymentCallback != null) {
            paymentCallback.onCancel();
        }
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setPayType(CommConstants.PAY_TYPE_TW_V3);
        // A cancel is reported to CallbackMgr with CODE_PAY_FAILURE, so only mPaymentCallback can
        // tell a cancel from a failure. Unlike a failure, the message carries no code prefix.
        paymentResult.setResult(CommConstants.CODE_PAY_FAILURE);
        paymentResult.setMessage(message);
        CallbackMgr.getInstance().onPaymentCallback(paymentResult);
    }
}
