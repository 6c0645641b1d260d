/*
 * Runs every account operation for the SDK: platform logins, session and guest logins, logout, and
 * account binding and unbinding. Each public entry reads the channel type from the Q1Sdk config
 * and picks a route. Some routes hand the work to a channel-specific manager. Others sign in
 * through a platform LoginManager fetched by key and then send the returned token to the server
 * through HttpHelper. Results reach the game through DefaultLoginCallbackImpl,
 * DefaultBindingCallbackImpl or CallbackMgr. The class keeps no fields; shared state lives in the
 * Q1Sdk singleton (config, login type, managers) and in the tokens and user info stored through
 * AccountUtils. A session login needs a refresh token saved by an earlier login.
 */
package com.q1.sdk.abroad.manager.impl;

import android.text.TextUtils;
import android.util.Log;

import bolts.CancellationTokenSource;

import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultBindingCallbackImpl;
import com.q1.sdk.abroad.callback.DefaultLoginCallbackImpl;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.callback.SessionCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.entity.TokenEntity;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.manager.UserManager;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.TextManager;
import com.q1.sdk.abroad.util.ViewManagerUtils;
import com.simplesdk.base.userpayment.CheckLoginResult;
import com.simplesdk.base.userpayment.LOGIN_TYPE;
import com.simplesdk.base.userpayment.PlatformAccountInfo;
import com.simplesdk.base.userpayment.SDKCallback;
import com.simplesdk.base.userpayment.State;
import com.simplesdk.base.userpayment.UserInfoResult;
import com.simplesdk.base.userpayment.UserPaymentInterface;
import com.simplesdk.simplenativeandroidsdk.SimpleNativeAndroidSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户账号管理类
 * 包括：登录（第三方登录、会话登录、游客登录、自动登录）、登出、绑定、解绑等
 */
public class UserManagerImpl implements UserManager {

    /**
     * Logs in from the stored refresh token. HttpHelper.refreshSession trades it for new tokens,
     * and the new access token goes to callback.success. login() and sessionAutoLogin() both build
     * on this: login() turns failure into showing an entry view, while sessionAutoLogin() retries
     * with the last login platform.
     */
    @Override
    public void getLatestSession(final SessionCallback callback) {
        // 上报自动登录行为
        ReportHelper.track("auto_login_called");

        // 判断是否存在可用于会话登录的数据
        String refreshToken = AccountUtils.getRefreshToken();
        // TextUtils.isEmpty treats null and "" alike, so a token that was never saved and a
        // cleared one both fail here with code -11 and an empty message. The return stops the
        // refresh request from being sent.
        if (TextUtils.isEmpty(refreshToken)) {
            // 不存在refreshToken, 则登录操作失败
            callback.failure(-11, "");
            // 上报会话为空错误
            ReportHelper.track("q1_login_fail",
                    ParamsHelper.createParams("msg", "session is empty"));
            return;
        }
        // 上报会话登录行为
        ReportHelper.track("q1_login_suc",
                ParamsHelper.createParams("platform", ReportConstants.PLATFORM_SESSION));
        // The caller's callback is completed from inside this asynchronous callback, not when
        // getLatestSession returns.
        HttpHelper.refreshSession(new DefaultRequestCallback<TokenEntity>() {
            @Override
            public void onSuccess(TokenEntity value) {
                // 登录成功获取到accessToken
                LogUtils.d("onSuccess : " + value.getResult().getAccessToken());
                // On the SN channel, saving and callback.success are left to querySnBindingInfo,
                // which first adds the linked-account codes to the open info. Other channels save
                // a UserInfo built from the new access and refresh tokens and succeed at once with
                // the access token.
                if (Q1Sdk.sharedInstance().getConfig().getChannelType() == CommConstants.CHANNEL_SN) {
                    // SN 渠道需查询绑定信息
                    querySnBindingInfo(value, callback);
                } else {
                    // 获取到用户账号信息构成UserInfo对象
                    AccountUtils.saveUserInfo(new UserInfo(value.getResult().getAccessToken(),
                            value.getResult().getRefreshToken()));
                    callback.success(value.getResult().getAccessToken());
                }
                // 上报登录成功
                EventParams eventParams = new EventParams.Builder()
                        .userId(AccountUtils.getUserId())
                        .build();
                // The login report runs after either branch returns. On the SN branch the save in
                // querySnBindingInfo happens later, in its own callbacks.
                Reporter.getInstance().trackSdkLogin(eventParams);
                // 上报登录接口请求成功
                ReportHelper.track("request_refresh_session_suc",
                        ParamsHelper.createParams("userId", AccountUtils.getUserId()));
            }

            // The server's error code and message go to the caller unchanged and are also recorded
            // for analytics.
            @Override
            public void onError(int errCode, String errMsg) {
                // 登录失败
                callback.failure(errCode, errMsg);
                // 上报登录接口请求失败
                ReportHelper.track("request_refresh_session_fail",
                        ReportHelper.getPropertiesMap(errMsg, errCode));
            }
        });
    }

    /**
     * Signs in through twitterLoginManager. If no manager is registered, the method returns
     * silently and the game gets no callback. On success the platform credentials are sent to the
     * server; on failure CallbackMgr reports the error tagged LOGIN_BY_TWITTER and
     * ERROR_FORM_TWITTER, and the server is never contacted.
     */
    @Override
    public void twitterLogin() {
        LoginManager manager = Q1Sdk.sharedInstance().getManager("twitterLoginManager");
        if (manager == null) {
            return;
        }
        // Two events are tracked before sign-in starts: the shared q1_login_called carrying the
        // platform, and a platform-specific called event.
        ReportHelper.track("q1_login_called",
                ParamsHelper.createParams("platform", ReportConstants.PLATFORM_TWITTER));
        ReportHelper.track("twitter_login_called");
        manager.signIn(new LoginCallback() {

            @Override
            public void onSucceed(LoginParams params) {
                // q1_login_suc marks only the platform sign-in, before the server exchange. The
                // outcome of the exchange is handled by DefaultLoginCallbackImpl with the login
                // type it was created with.
                ReportHelper.track("q1_login_suc",
                        ParamsHelper.createParams("platform", ReportConstants.PLATFORM_TWITTER));
                // This thirdLogin overload also passes params.openAppId and params.ext and a
                // trailing false, so the app id comes from the sign-in result and not from
                // configuration. The new CancellationTokenSource is not kept, so nothing here can
                // cancel the request later.
                HttpHelper.thirdLogin(params.openAppId, params.token, CommConstants.USER_TYPE_TWITTER,
                        params.userId,
                        params.ext,
                        new DefaultLoginCallbackImpl(CommConstants.LOGIN_BY_TWITTER),
                        new CancellationTokenSource(), false);
            }

            @Override
            public void onFailed(int errCode, String msg) {
                ReportHelper.track("q1_login_fail",
                        ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_TWITTER, msg, errCode));
                CallbackMgr.getInstance().onLoginFailed(errCode, msg, CommConstants.LOGIN_BY_TWITTER,
                        CommConstants.ERROR_FORM_TWITTER);
            }
        });
    }

    /**
     * Same flow as twitterLogin, using hwLoginManager. The server exchange uses the fixed id
     * "huawei" and the shorter thirdLogin overload without openAppId or ext.
     */
    @Override
    public void hwLogin() {
        LoginManager manager = Q1Sdk.sharedInstance().getManager("hwLoginManager");
        if (manager == null) {
            return;
        }
        ReportHelper.track("q1_login_called",
                ParamsHelper.createParams("platform", ReportConstants.PLATFORM_HW));
        ReportHelper.track("hw_login_called");
        manager.signIn(new LoginCallback() {
            @Override
            public void onSucceed(LoginParams params) {
                ReportHelper.track("q1_login_suc",
                        ParamsHelper.createParams("platform", ReportConstants.PLATFORM_HW));
                HttpHelper.thirdLogin("huawei", params.token, CommConstants.USER_TYPE_HUAWEI,
                        params.userId,
                        new DefaultLoginCallbackImpl(CommConstants.LOGIN_BY_HUAWEI),
                        new CancellationTokenSource());
            }

            @Override
            public void onFailed(int errCode, String msg) {
                ReportHelper.track("q1_login_fail",
                        ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_HW, msg, errCode));
                CallbackMgr.getInstance().onLoginFailed(errCode, msg, CommConstants.LOGIN_BY_HUAWEI,
                        CommConstants.ERROR_FORM_HUAWEI);
            }
        });
    }

    /**
     * 获取渠道号ChannelType
     * @return 渠道号ChannelType
     */
    private int getChannelType() {
        // Read fresh on each call, including inside the awLogin success callback, so the routing
        // uses the channel value current at that moment.
        return Q1Sdk.sharedInstance().getConfig().getChannelType();
    }

    /**
     * Routes by channel. SN sets LOGIN_BY_GOOGLE and defers to snLogin. TW_NEW sets the same login
     * type and asks TwLoginManagerImpl to switch the Google account. Every other channel, and a
     * TW_NEW attempt that throws, uses the generic googleLoginManager flow.
     */
    @Override
    public void googleLogin() {
        int channelType = getChannelType();

        if (channelType == CommConstants.CHANNEL_SN) {
            // 设置登录类型
            Q1Sdk.sharedInstance().setLoginType(CommConstants.LOGIN_BY_GOOGLE);
            // 进行登录流程
            snLogin();
            return;
        } else if (channelType == CommConstants.CHANNEL_TW_NEW) {
            // An exception here is only printed, and control falls through to the generic flow
            // below with the login type already set. A null TW manager instead returns with no
            // login at all.
            try {
                // 设置登录类型
                Q1Sdk.sharedInstance().setLoginType(CommConstants.LOGIN_BY_GOOGLE);
                TwLoginManagerImpl twLoginManager = Q1Sdk.sharedInstance().getManager("twLoginManager");
                if (twLoginManager == null) {
                    return;
                }
                // 进行登录流程tw专用方法
                twLoginManager.switchGoogleAccount();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 对未匹配渠道进行处理
        LoginManager manager = Q1Sdk.sharedInstance().getManager("googleLoginManager");
        // A missing googleLoginManager ends the call with no event and no callback.
        if (manager == null) {
            return;
        }

        // 上报google登录行为
        ReportHelper.track("q1_login_called",
                ParamsHelper.createParams("platform", ReportConstants.PLATFORM_GL));
        ReportHelper.track("gl_login_called");
        // 进行google登录流程
        manager.signIn(new LoginCallback() {

            @Override
            public void onSucceed(LoginParams params) {
                // 上报google登录成功结果
                ReportHelper.track("q1_login_suc",
                        ParamsHelper.createParams("platform", ReportConstants.PLATFORM_GL));
                // The Google client id from app metadata is sent as the app id, together with the
                // token and user id from the sign-in.
                HttpHelper.thirdLogin(MetaUtils.googleClientId(), params.token, CommConstants.USER_TYPE_GOOGLE,
                        params.userId, new DefaultLoginCallbackImpl(CommConstants.LOGIN_BY_GOOGLE),
                        new CancellationTokenSource());
            }

            @Override
            public void onFailed(int errCode, String msg) {
                ReportHelper.track("q1_login_fail",
                        ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_GL, msg, errCode));
                CallbackMgr.getInstance().onLoginFailed(errCode, msg, CommConstants.LOGIN_BY_GOOGLE,
                        CommConstants.ERROR_FORM_GOOGLE);
            }
        });
    }

    /**
     * Uses the same channel routing as googleLogin, with LOGIN_BY_FACEBOOK and
     * switchFacebookAccount. The generic path signs in through fbLoginManager and exchanges the
     * token using Q1Utils.facebookAppId().
     */
    @Override
    public void facebookLogin() {
        int channelType = getChannelType();

        if (channelType == CommConstants.CHANNEL_SN) {
            // 设置登录类型
            Q1Sdk.sharedInstance().setLoginType(CommConstants.LOGIN_BY_FACEBOOK);
            // 进行登录流程
            snLogin();
            return;
        } else if (channelType == CommConstants.CHANNEL_TW_NEW) {
            try {
                // 设置登录类型
                Q1Sdk.sharedInstance().setLoginType(CommConstants.LOGIN_BY_FACEBOOK);
                TwLoginManagerImpl twLoginManager = Q1Sdk.sharedInstance().getManager("twLoginManager");
                if (twLoginManager == null) {
                    return;
                }
                // 进行登录流程TW专用的方法
                twLoginManager.switchFacebookAccount();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LoginManager manager = Q1Sdk.sharedInstance().getManager("fbLoginManager");
        if (manager == null) {
            return;
        }

        // 上报FB登录行为
        ReportHelper.track("q1_login_called",
                ParamsHelper.createParams("platform", ReportConstants.PLATFORM_FB));
        ReportHelper.track("fb_login_called");
        manager.signIn(new LoginCallback() {

            @Override
            public void onSucceed(LoginParams params) {
                LogUtils.d("Facebook login success, " + params.userId);
                // 上报FB登录成功
                ReportHelper.track("q1_login_suc",
                        ParamsHelper.createParams("platform", ReportConstants.PLATFORM_FB));
                HttpHelper.thirdLogin(Q1Utils.facebookAppId(), params.token, CommConstants.USER_TYPE_FACEBOOK, params.userId,
                        new DefaultLoginCallbackImpl(CommConstants.LOGIN_BY_FACEBOOK), new CancellationTokenSource());
            }

            @Override
            public void onFailed(int errCode, String msg) {
                ReportHelper.track("q1_login_fail",
                        ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_FB, msg, errCode));
                CallbackMgr.getInstance().onLoginFailed(errCode, msg, CommConstants.LOGIN_BY_FACEBOOK,
                        CommConstants.ERROR_FORM_FACEBOOK);
            }
        });
    }

    /**
     * Generic platform flow for amLoginManager with no channel routing. The server exchange uses
     * the fixed id "amazon".
     */
    @Override
    public void amazonLogin() {
        LoginManager manager = Q1Sdk.sharedInstance().getManager("amLoginManager");
        if (manager == null) {
            return;
        }
        // 上报amazon登录行为
        ReportHelper.track("q1_login_called",
                ParamsHelper.createParams("platform", ReportConstants.PLATFORM_AM));
        ReportHelper.track("am_login_called");

        manager.signIn(new LoginCallback() {

            @Override
            public void onSucceed(LoginParams params) {
                // 上报amazon登录成功
                ReportHelper.track("q1_login_suc",
                        ParamsHelper.createParams("platform", ReportConstants.PLATFORM_AM));
                HttpHelper.thirdLogin("amazon", params.token,
                        CommConstants.USER_TYPE_AMAZON, params.userId,
                        new DefaultLoginCallbackImpl(CommConstants.LOGIN_BY_AMAZON),
                        new CancellationTokenSource());
            }

            @Override
            public void onFailed(int errCode, String msg) {
                ReportHelper.track("q1_login_fail",
                        ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_AM, msg, errCode));
                CallbackMgr.getInstance().onLoginFailed(errCode, msg, CommConstants.LOGIN_BY_AMAZON,
                        CommConstants.ERROR_FORM_AMAZON);
            }
        });
    }

    /**
     * AW 登录
     */
    @Override
    public void awLogin() {
        LoginManager manager = Q1Sdk.sharedInstance().getManager("awLoginManager");
        if (manager == null) {
            return;
        }
        // Unlike the other platform logins, nothing is tracked before sign-in. Success and failure
        // events are recorded only inside the callback.
        manager.signIn(new LoginCallback() {

            @Override
            public void onSucceed(LoginParams params) {
                ReportHelper.track("q1_login_suc",
                        ParamsHelper.createParams("platform", ReportConstants.PLATFORM_AW));
                LogUtils.d("awLoginManager.signIn onSucceed:" + params.userId + ",token=" + params.token);
                // The user type sent to the server depends on the channel when the callback runs.
                // For example, CHANNEL_AW_V3 sends USER_TYPE_AW_V3, and CHANNEL_AW or any other
                // channel sends USER_TYPE_AW. guestLogin and autoLogin send both AW channels here.
                String qcpType = CommConstants.USER_TYPE_AW;

                if (getChannelType() == CommConstants.CHANNEL_AW_V3) {
                    qcpType = CommConstants.USER_TYPE_AW_V3;
                }
                HttpHelper.thirdLogin(MetaUtils.awAppId(), params.token, qcpType, params.userId,
                        new DefaultLoginCallbackImpl(CommConstants.LOGIN_BY_AW),
                        new CancellationTokenSource());
            }

            @Override
            public void onFailed(int errCode, String msg) {
                LogUtils.d("awLoginManager.signIn onFailed:errorCode=" + errCode);
                ReportHelper.track("q1_login_fail",
                        ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_AW, msg, errCode));
                CallbackMgr.getInstance().onLoginFailed(errCode, msg, CommConstants.LOGIN_BY_AW,
                        CommConstants.ERROR_FORM_AW);
            }
        });
    }

    /**
     * snLoginManager receives null as its callback, so no outcome comes back through this class
     * and no event is tracked here.
     */
    @Override
    public void snLogin() {
        LoginManager manager = Q1Sdk.sharedInstance().getManager("snLoginManager");
        if (manager == null) {
            return;
        }
        manager.signIn(null);   // 不需要再处理了, 内部自己处理了返回
    }

    /**
     * Unlike snLogin and twV3Login, this passes an empty LoginCallback instead of null, so any
     * call the manager makes on it has no effect.
     */
    @Override
    public void twLogin() {
        LoginManager manager = Q1Sdk.sharedInstance().getManager("twLoginManager");
        if (manager == null) {
            return;
        }
        manager.signIn(new LoginCallback() {
            @Override
            public void onSucceed(LoginParams params) {

            }

            @Override
            public void onFailed(int errCode, String msg) {

            }
        });   // 不需要再处理了, 内部自己处理了返回
    }

    /**
     * Same null-callback hand-off as snLogin, using twv3LoginManager.
     */
    @Override
    public void twV3Login() {
        LoginManager manager = Q1Sdk.sharedInstance().getManager("twv3LoginManager");
        if (manager == null) {
            return;
        }
        manager.signIn(null);   // 不需要再处理了, 内部自己处理了返回
    }

    /**
     * Same empty-callback hand-off as twLogin, using shLoginManager.
     */
    @Override
    public void shenhunLogin() {
        LoginManager manager = Q1Sdk.sharedInstance().getManager("shLoginManager");
        if (manager == null) {
            return;
        }
        manager.signIn(new LoginCallback() {
            @Override
            public void onSucceed(LoginParams params) {

            }

            @Override
            public void onFailed(int errCode, String msg) {

            }
        });   // 不需要再处理了, 内部自己处理了返回
    }

    /**
     * tw 游客登录
     */
    private void twGuestLogin() {
        // A missing twLoginManager and any exception both end guestLogin with no login and no
        // callback; the exception is only printed.
        try {
            TwLoginManagerImpl twLoginManager = Q1Sdk.sharedInstance().getManager("twLoginManager");
            if (twLoginManager == null) {
                return;
            }
            // 调用TW的游客登录专用方法
            twLoginManager.switchTouristsAccount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guest login depends on the channel. Both AW channels run awLogin, SN goes through
     * Q1SdkOpenApi.snLogin(), and TW_NEW switches to the tourist account. Only other channels ask
     * the server for a guest account, which DefaultLoginCallbackImpl finishes as LOGIN_BY_GUEST.
     * sessionAutoLogin calls this when no refresh token is saved.
     */
    @Override
    public void guestLogin() {

        int channelType = getChannelType();
        if (channelType == CommConstants.CHANNEL_AW) {
            // 进行AW登录
            awLogin();
            return;
        } else if (channelType == CommConstants.CHANNEL_SN) {
            // 调用SN登录逻辑
            Q1SdkOpenApi.snLogin();
            return;
        } else if (channelType == CommConstants.CHANNEL_TW_NEW) {
            // 调用tw的游客登录专用方法
            twGuestLogin();
            return;
        } else if (channelType == CommConstants.CHANNEL_AW_V3) {
            // 进行AW登录
            awLogin();
            return;
        }
        // 上报游客登录行为
        ReportHelper.track("q1_login_called",
                ParamsHelper.createParams("platform", ReportConstants.PLATFORM_GUEST));
        ReportHelper.track("guest_login_called");
        HttpHelper.guestLogin(new DefaultLoginCallbackImpl(CommConstants.LOGIN_BY_GUEST),
                new CancellationTokenSource());
    }

    /**
     * Signs out of every registered platform manager and skips keys with no manager. The steps run
     * in order with no try block, so an exception from one signOut stops the later sign-outs and
     * the logout reports.
     */
    @Override
    public void logout() {
        LogUtils.d("q1sdk " + " logout ");

        // All ten managers are looked up first. A null lookup means the platform is not
        // registered, and the checks below rely on that.
        LoginManager googleManager = Q1Sdk.sharedInstance().getManager("googleLoginManager");
        LoginManager facebookManager = Q1Sdk.sharedInstance().getManager("fbLoginManager");
        LoginManager hwManager = Q1Sdk.sharedInstance().getManager("hwLoginManager");
        LoginManager amManager = Q1Sdk.sharedInstance().getManager("amLoginManager");
        LoginManager awManager = Q1Sdk.sharedInstance().getManager("awLoginManager");
        LoginManager snManager = Q1Sdk.sharedInstance().getManager("snLoginManager");
        LoginManager twManager = Q1Sdk.sharedInstance().getManager("twLoginManager");
        LoginManager shManager = Q1Sdk.sharedInstance().getManager("shLoginManager");
        LoginManager twitterManager = Q1Sdk.sharedInstance().getManager("twitterLoginManager");
        LoginManager twManagerV3 = Q1Sdk.sharedInstance().getManager("twv3LoginManager");
        if (googleManager != null) {
            googleManager.signOut();
        }
        if (facebookManager != null) {
            facebookManager.signOut();
        }
        if (hwManager != null) {
            hwManager.signOut();
        }
        if (amManager != null) {
            amManager.signOut();
        }
        // AW
        if (awManager != null) {
            awManager.signOut();
        }

        // SN
        if (snManager != null) {
            snManager.signOut();
        }
        // TW
        if (twManager != null) {
            twManager.signOut();
        }

        //SHENHUN
        if (shManager != null) {
            shManager.signOut();
        }
        // Twitter
        if (twitterManager != null) {
            twitterManager.signOut();
        }

        // The logout events are recorded after nine managers have signed out but before
        // twv3LoginManager does.
        ReportHelper.track("q1_logout_called");
        Reporter.getInstance().trackLogout();

        if (twManagerV3 != null) {
            twManagerV3.signOut();
        }
    }

    /**
     * Interactive login. A valid stored session shows the auto-login view. A missing or rejected
     * session opens the Korea entry view when the config login type is LOGIN_TYPE_KOREA, and the
     * standard entry view otherwise.
     */
    @Override
    public void login() {
        getLatestSession(new SessionCallback() {
            @Override
            public void success(String session) {
                ViewManagerUtils.showAutoLogin();
            }

            @Override
            public void failure(int code, String message) {
                int loginType = Q1Sdk.sharedInstance().getConfig().getLoginType();
                if (loginType == CommConstants.LOGIN_TYPE_KOREA) {
                    ViewManagerUtils.showKoreaEntry();// 如果session为空或者session已失效则弹出相应的登录方式界面
                } else {
                    ViewManagerUtils.showEntry();// 如果session为空或者session已失效则弹出相应的登录方式界面
                }
            }
        });
    }

    @Override
    public void showBinding() {
        ViewManagerUtils.showBinding();
    }

    /**
     * Links another platform account to the current user. SN, TW_NEW and AW use their own binding
     * paths. CHANNEL_AW_V3 and all other channels take the generic path: sign in through the
     * platform's manager, then ask the server to bind the returned credentials. canForceBinding
     * reaches only the SN and generic paths.
     */
    @Override
    public void binding(int platform, boolean canForceBinding) {
        int channelType = Q1Sdk.sharedInstance().getConfig().getChannelType();
        if (channelType == CommConstants.CHANNEL_SN) {
            // 进行SN渠道的账号绑定
            snBinding(platform, canForceBinding, "Arena_Clash");
            // The bind event is tracked after snBinding returns. Because that bind is
            // asynchronous, the event records the attempt, not its result.
            ReportHelper.track("q1_bing_called",
                    ParamsHelper.createParams("platform", ReportConstants.PLATFORM_SN));
            return;
        } else if (channelType == CommConstants.CHANNEL_TW_NEW) {
            // tw 的绑定
            twBinding(platform);
            return;
        } else if (channelType == CommConstants.CHANNEL_AW) {
            // aw 的绑定
            awBinding(platform);
            return;
        } else {
            // The defaults cover Google, so any platform code not matched below, including unknown
            // ones, binds through googleLoginManager with the Google client id and PLATFORM_GL.
            // For example, platform 1 becomes key fbLoginManager, client id
            // Q1Utils.facebookAppId() and report platform PLATFORM_FB.
            String clientId = MetaUtils.googleClientId();
            LoginManager manager;
            String key = "googleLoginManager";
            Object reportPlatform = ReportConstants.PLATFORM_GL;
            if (platform == 8) {
                key = "hwLoginManager";
                ReportHelper.track("q1_bing_called",
                        ParamsHelper.createParams("platform", ReportConstants.PLATFORM_HW));
                reportPlatform = ReportConstants.PLATFORM_HW;
                clientId = "huawei";
            } else if (platform == 20) {
                key = "twitterLoginManager";
                clientId = Q1Utils.TwitterClientId();
                reportPlatform = ReportConstants.PLATFORM_TWITTER;
                ReportHelper.track("q1_bing_called",
                        ParamsHelper.createParams("platform", ReportConstants.PLATFORM_TWITTER));
            } else if (platform == 1) {
                key = "fbLoginManager";
                clientId = Q1Utils.facebookAppId();
                reportPlatform = ReportConstants.PLATFORM_FB;
                ReportHelper.track("q1_bing_called",
                        ParamsHelper.createParams("platform", ReportConstants.PLATFORM_FB));
            } else if (platform == 9) {
                key = "amLoginManager";
                reportPlatform = ReportConstants.PLATFORM_AM;
                ReportHelper.track("q1_bing_called",
                        ParamsHelper.createParams("platform", ReportConstants.PLATFORM_AM));
                clientId = "amazon";
            } else {
                ReportHelper.track("q1_bing_called",
                        ParamsHelper.createParams("platform", ReportConstants.PLATFORM_GL));
            }

            manager = Q1Sdk.sharedInstance().getManager(key);
            Log.d("Q1Sdk", "");

            // clientId and reportPlatform are reassigned above, so they are copied into
            // effectively final locals that the anonymous callback can capture.
            String finalClientId = clientId;
            Object finalReportPlatform = reportPlatform;
            LoginCallback bindCallback = new LoginCallback() {
                @Override
                public void onSucceed(LoginParams o) {
                    // A null sign-in result is dropped with no failure reported, so the bind
                    // attempt ends silently.
                    if (o == null) {
                        return;
                    }
                    LogUtils.d("sdk login successful, " + o.userId);
                    Map<String, Object> params = new HashMap<>();
                    params.put("platform", platform);
                    params.put("userId", o.userId);
                    ReportHelper.track("q1_bing_login_suc", params);
                    // The platform code as a string is compared with USER_TYPE_TWITTER. On a
                    // match, the bind uses the sign-in's own openAppId and ext with the longer
                    // overload, as twitterLogin does. Otherwise it uses the client id chosen
                    // above.
                    String p = platform + "";
                    if (TextUtils.equals(p, CommConstants.USER_TYPE_TWITTER)) {
                        HttpHelper.binding(o.openAppId, o.token, o.userId, p, canForceBinding, o.ext,
                                new DefaultBindingCallbackImpl(o.openAppId, o.token, o.userId, p),
                                new CancellationTokenSource(), false);
                    } else {
                        HttpHelper.binding(finalClientId, o.token, o.userId, p, canForceBinding,
                                new DefaultBindingCallbackImpl(finalClientId, o.token, o.userId, p),
                                new CancellationTokenSource());
                    }
                }

                @Override
                public void onFailed(int errorCode, String error) {
                    LogUtils.d("sdk bind login fail");
                    // The failure result carries the platform's error code but a localized generic
                    // message. The raw error text and the platform code as a string go to
                    // CallbackMgr separately.
                    BindingResult result = new BindingResult();
                    result.setResult(errorCode);
                    result.setMessage(TextManager.getTextByStrName("binding_response_failure"));
                    CallbackMgr.getInstance().onBindingResult(result, String.valueOf(platform), error, (String) finalReportPlatform);
                    ReportHelper.track("q1_bind_login_fail",
                            ReportHelper.getPropertiesMap(finalReportPlatform, result.getMessage(), errorCode));
                }
            };
            // Sending this case through bindCallback.onFailed with code 1002 gives the game the
            // same failure callback and analytics as a failed sign-in.
            if (manager == null) {
                // The platform's login manager is not registered (its library is absent).
                bindCallback.onFailed(1002, key + " is null");
                return;
            }
            manager.signIn(bindCallback);
        }
    }


    /**
     * aw绑定
     *
     * @param platform
     */
    private void awBinding(int platform) {
        // The bind entry points exist only on AwLoginManagerImpl, so the manager is fetched as
        // that type. A null manager is logged and the call ends.
        AwLoginManagerImpl awLoginManager = Q1Sdk.sharedInstance().getManager("awLoginManager");
        if (awLoginManager == null) {
            LogUtils.e("UserManagerImpl:awBinding, AwLoginManagerImpl is null");
            return;
        }
        // Only platform codes 2 and 1 bind, through bindGoogle and bindFaceBook. Any other code is
        // logged as an error, and the game gets no callback.
        if (platform == 2) { //绑定谷歌
            awLoginManager.bindGoogle();
        } else if (platform == 1) {
            awLoginManager.bindFaceBook();  //绑定FB
        } else {
            LogUtils.e("UserManagerImpl:awBinding, platform is incorrect");
        }
    }

    /**
     * tw绑定
     *
     * @param platform
     */
    private void twBinding(int platform) {
        TwLoginManagerImpl twLoginManager = Q1Sdk.sharedInstance().getManager("twLoginManager");
        if (twLoginManager == null) {
            return;
        }
        // Same code mapping as awBinding, but other codes and a missing manager are ignored
        // without logging.
        if (platform == 2) { //绑定谷歌
            twLoginManager.bindGoogle();
        } else if (platform == 1) {
            twLoginManager.bindFaceBook();  //绑定FB
        }
    }

    @Override
    public void unbinding(String bcType) {
        // Unbinding is handled only on the SN channel; on every other channel this call does
        // nothing.
        if (Q1Sdk.sharedInstance().getConfig().getChannelType() == CommConstants.CHANNEL_SN) {
            snUnBinding(bcType);
        }
    }


    /**
     * Maps the SDK platform code to a SimpleNativeAndroidSDK login type (1 is FACEBOOK, 2 is
     * GOOGLE_PLAY, anything else is DEVICE) and binds asynchronously. Both outcomes reach
     * CallbackMgr.onBindingResult with a UserInfo whose user type list is the requested code; for
     * example, type 2 gives "2".
     */
    private void snBinding(int type, boolean canForceBinding, String gameName) {
        LOGIN_TYPE bindType = null;
        if (type == 1) {
            bindType = LOGIN_TYPE.FACEBOOK;
        } else if (type == 2) {
            bindType = LOGIN_TYPE.GOOGLE_PLAY;
        } else {
            bindType = LOGIN_TYPE.DEVICE;
        }
        UserPaymentInterface up = SimpleNativeAndroidSDK.getUserPaymentInterface();
        Log.d("Q1Sdk", "bind_type is:" + bindType);
        up.bindWithTypeAsync(bindType, new SDKCallback<UserInfoResult>() {
            @Override
            public void success(UserInfoResult result) {
                Log.d("Q1Sdk", "bind success");
                // These logs read getLoginInfo().get(0), so they expect the result to list at
                // least one login entry.
                Log.d("Q1Sdk", "GameAccountId is:" + result.getGameAccountId() + "GameId is:" + result.getGameId() + "Platform is:" + result.getLoginInfo().get(0).getPlatform());
                Log.d("Q1Sdk", "UniqeId is:" + result.getLoginInfo().get(0).getUniqeId());

                BindingResult bindingResult = new BindingResult();
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(result.getGameAccountId());
                userInfo.setUserTypeList(String.valueOf(type));
                bindingResult.setUserInfo(userInfo);
                // Result 0 marks success, and the game account id becomes the user id of the
                // reported UserInfo.
                bindingResult.setResult(0);
                CallbackMgr.getInstance().onBindingResult(bindingResult);
            }

            public void fail(State state) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserTypeList(String.valueOf(type));
                BindingResult bindingResult = new BindingResult();
                bindingResult.setMessage(state.getMsg());
                // State codes 23002 through 23006 are all reported as result 6, so the game sees
                // one code for that group. Any other state code passes through unchanged, together
                // with the state message.
                if (state.getCode() == 23002 || state.getCode() == 23003 || state.getCode() == 23004 || state.getCode() == 23005 || state.getCode() == 23006) {
                    bindingResult.setResult(6);
                    Log.d("Q1Sdk", "bind failed,state msg  is bc:6");
                } else {
                    bindingResult.setResult(state.getCode());
                }
                bindingResult.setUserInfo(userInfo);
                CallbackMgr.getInstance().onBindingResult(bindingResult);
                Log.d("Q1Sdk", "bind failed,state msg is:" + state.getMsg());
            }
        });
    }

    /**
     * A null type returns at once. Codes "0", "1" and "2" map to DEVICE, FACEBOOK and GOOGLE_PLAY.
     * The outcome is only logged, so no result reaches the game through CallbackMgr.
     */
    private void snUnBinding(String type) {
        if (type == null) {
            return;
        }
        LOGIN_TYPE unbind_type = null;
        if (type.equals("0")) {
            unbind_type = LOGIN_TYPE.DEVICE;
        } else if (type.equals("1")) {
            unbind_type = LOGIN_TYPE.FACEBOOK;
        } else if (type.equals("2")) {
            unbind_type = LOGIN_TYPE.GOOGLE_PLAY;
        }
        UserPaymentInterface up = SimpleNativeAndroidSDK.getUserPaymentInterface();
        Log.d("Q1Sdk", "unbind_type is:" + unbind_type);
        // Copied into an effectively final local so the anonymous callback can log it.
        LOGIN_TYPE finalUnbind_type = unbind_type;
        up.unbindWithTypeAsync(unbind_type, new SDKCallback<UserInfoResult>() {
            @Override
            public void success(UserInfoResult result) {
                Log.d("Q1Sdk", finalUnbind_type + ",unbind success");
            }

            public void fail(State state) {
                Log.d("Q1Sdk", finalUnbind_type + ",unbind failed,state msg is：" + state.getMsg());
            }
        });
    }

    @Override
    public int getLatestLoginPlatform() {
        // sessionAutoLogin passes this value back into Q1SdkOpenApi.loginWithPlatform when a
        // session login fails.
        return Q1SpUtils.latestLoginPlatform();
    }

    @Override
    public void autoLogin() {
        // Silent login. Both AW channels run awLogin and SN runs snLogin directly. Every other
        // channel, including TW_NEW, goes through sessionAutoLogin.
        int channelType = Q1Sdk.sharedInstance().getConfig().getChannelType();
        if (channelType == CommConstants.CHANNEL_AW) {
            // 进行AW登录
            awLogin();
            return;
        } else if (channelType == CommConstants.CHANNEL_SN) {
            // 调用SN登录逻辑
            snLogin();
            return;
        } else if (channelType == CommConstants.CHANNEL_AW_V3) {
            // 进行AW登录
            awLogin();
            return;
        }
        sessionAutoLogin();
    }


    /**
     * The empty-token check runs here first, so a missing token leads to guest login rather than
     * to the platform retry in failure() below. With a token, a session login is attempted.
     */
    private void sessionAutoLogin() {
        String refreshToken = AccountUtils.getRefreshToken();
        if (TextUtils.isEmpty(refreshToken)) {
            guestLogin();
        } else {
            ReportHelper.track("q1_login_called",
                    ParamsHelper.createParams("platform", ReportConstants.PLATFORM_SESSION));
            // 进入会话登录逻辑
            getLatestSession(new SessionCallback() {
                @Override
                public void success(String session) {
                    // getLatestSession saves the UserInfo on every path before it calls success,
                    // so the game receives the refreshed tokens as LOGIN_BY_SESSION.
                    CallbackMgr.getInstance().onLoginSucceed(AccountUtils.getUserInfo(), CommConstants.LOGIN_BY_SESSION);
                }

                @Override
                public void failure(int code, String message) {
                    // A rejected session is retried with the platform recorded for the previous
                    // login, through the public API.
                    Q1SdkOpenApi.loginWithPlatform(Q1SdkOpenApi.getLatestLoginPlatform()); //登录失败，直接登录上一次用户
                }
            });
        }
    }


    /**
     * Finishes an SN session login. It checks login state with SimpleNativeAndroidSDK and, if
     * logged in, reads the linked platforms. It writes them as comma-separated codes under
     * usertypelist, saves the user and succeeds. A failed check fails the callback with the SDK's
     * code and message without saving. A failed info fetch or a missing SDK class still saves the
     * tokens and succeeds.
     */
    public void querySnBindingInfo(final TokenEntity data, final SessionCallback callback) {
        final UserInfo userInfo = new UserInfo(data.getResult().getAccessToken(), data.getResult().getRefreshToken());
        try {
            // 检查 SimpleNativeAndroidSDK 是否可用
            Class.forName("com.simplesdk.simplenativeandroidsdk.SimpleNativeAndroidSDK");
            final UserPaymentInterface up = SimpleNativeAndroidSDK.getUserPaymentInterface();
            up.checkLoginAsync(new SDKCallback<CheckLoginResult>() {
                @Override
                public void success(CheckLoginResult result) {
                    Log.d("Q1Sdk", "登录状态查询，登录成功");
                    up.getUserInfoAsync(new SDKCallback<UserInfoResult>() {
                        @Override
                        public void success(UserInfoResult result) {
                            StringBuilder stringBuilder = new StringBuilder();
                            // Only linked accounts count: FACEBOOK adds 1, GOOGLE_PLAY adds 2,
                            // DEVICE adds 16, and other platforms are skipped. For example, linked
                            // FACEBOOK and DEVICE accounts give "1,16,".
                            for (PlatformAccountInfo platformAccountInfo : result.getLoginInfo()) {
                                if (platformAccountInfo.isHasLinked()) {
                                    if (platformAccountInfo.getPlatform().equals("FACEBOOK")) {
                                        stringBuilder.append("1,");
                                    } else if (platformAccountInfo.getPlatform().equals("GOOGLE_PLAY")) {
                                        stringBuilder.append("2,");
                                    } else if (platformAccountInfo.getPlatform().equals("DEVICE")) {
                                        stringBuilder.append("16,");
                                    }
                                }
                            }
                            if (stringBuilder.length() > 0) {
                                // Drops the trailing comma left by the loop, so "1,16," becomes
                                // "1,16". An empty builder is left untouched.
                                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                            }


                            String otherInfo = stringBuilder.toString();
                            // usertypelist is added only when at least one code was collected and
                            // the open info parses as JSON; the refreshed tokens are saved either way.
                            if (!TextUtils.isEmpty(otherInfo)) {
                                try {
                                    JSONObject obj = new JSONObject(userInfo.getOpenInfo());
                                    // JSONObject.put replaces any usertypelist already present in
                                    // the open info instead of adding a second one.
                                    obj.put("usertypelist", otherInfo);
                                    userInfo.setOpenInfo(obj.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            AccountUtils.saveUserInfo(userInfo);
                            Log.d("Q1Sdk", "data.getOpeninfo:" + AccountUtils.getOpenInfo());
                            // The success value is the session read back from storage after
                            // saving, not the access token passed directly as on the non-SN path.
                            callback.success(AccountUtils.getSession());
                            LogUtils.d("querySnBindingInfo OpenInfo:" + AccountUtils.getOpenInfo());
                        }

                        // A failed info fetch still counts as a successful login; the refreshed
                        // tokens are saved without usertypelist.
                        public void fail(State state) {
                            AccountUtils.saveUserInfo(userInfo);
                            callback.success(AccountUtils.getSession());
                        }
                    });
                }

                // Only a failed login check fails the session, and nothing is saved on this path.
                public void fail(State state) {
                    Log.d("Q1Sdk", "登录状态查询，未登录，先登录");
                    callback.failure(state.getCode(), state.getMsg());
                }
            });
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            // Without the library the linked-account query is skipped, and the session still
            // succeeds with the refreshed tokens saved.
            AccountUtils.saveUserInfo(userInfo);
            callback.success(AccountUtils.getSession());
        }
    }
}
