/*
 * Connects the AwInSDK third-party login to this SDK's login, binding, logout and reporting flows.
 * The constructor checks that the AwInSDK class exists, registers a LoginListener, initializes
 * AwInSDK against the activity Q1Sdk currently holds, and sets mInit only when all of that
 * succeeds. While mInit is false, the forwarding methods do nothing, except that getThirdUserInfo
 * returns an empty string and signIn reports code 1002. Login results arrive asynchronously
 * through the listener. It keeps the latest account data in mDataBean, builds LoginParams and
 * passes them to onSucceed, which exchanges the token through HttpHelper.thirdLogin. Logout, bind
 * and failure events are routed to CallbackMgr.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import bolts.CancellationTokenSource;

import com.awin.sdk.AwInSDK;
import com.awin.sdk.bean.AdReportData;
import com.awin.sdk.bean.GameReportData;
import com.awin.sdk.bean.LoginResultBean;
import com.awin.sdk.callback.LoginListener;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultLoginCallbackImpl;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.entity.PayExtDataEntity;
import com.q1.sdk.abroad.entity.ThirdAdReport;
import com.q1.sdk.abroad.entity.ThirdGameReport;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.manager.ReviewListener;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AwLoginManagerImpl implements LoginManager, LoginCallback {
    /**
     * Latest account data from a login or bind callback. It is cleared on any logout and
     * serialized by getThirdUserInfo.
     */
    private LoginResultBean.DataBean mDataBean;
    /**
     * True only after init() has registered the listener and initialized AwInSDK without throwing.
     * It gates every forwarding method below.
     */
    private boolean mInit;

    public AwLoginManagerImpl() {
        this.mInit = false;
        // Initialization runs during construction, so AwInSDK is bound to whatever activity Q1Sdk
        // holds at that moment.
        init();
    }

    @Override
    public void signIn(LoginCallback loginCallback) {
        if (!mInit) {
            // Uses code 1002, the same code the listener uses for a null result and for login
            // failures.
            onFailed(1002, "AwLoginManagerImpl:signIn, AwLoginManagerImpl not init");
            return;
        }
        AwInSDK.getInstance().startLogin();
    }

    @Override
    public void signOut() {
        if (!mInit) return;
        AwInSDK.getInstance().logout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mInit) return;
        AwInSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void bindGoogle() {
        if (!mInit) return;
        // Platform 2 matches the "2" that getUserTypeList emits when is_bind_google is set;
        // bindFaceBook likewise uses 1.
        AwInSDK.getInstance().bindPlatform(2);
    }

    public void bindFaceBook() {
        if (!mInit) return;
        AwInSDK.getInstance().bindPlatform(1);
    }

    public void switchAccount() {
        if (!mInit) return;
        AwInSDK.getInstance().showSwitchAccountDialog();
    }

    /**
     * Wraps the caller's listener in an AwInSDK ReviewListener that logs each event and forwards
     * it. reviewListener must be non-null, because each event dereferences it.
     */
    public void setReviewListener(final ReviewListener reviewListener) {
        if (!mInit) return;
        LogUtils.d("AwLoginManagerImpl:setReviewListener");
        AwInSDK.getInstance().setReviewListener(new com.awin.sdk.callback.ReviewListener() {
            @Override
            public void onInitSuccess() {
                LogUtils.d("AwLoginManagerImpl:setReviewListener, onInitSuccess");
                reviewListener.onInitSuccess();
            }

            @Override
            public void OnComplete() {
                LogUtils.d("AwLoginManagerImpl:setReviewListener, OnComplete");
                reviewListener.OnComplete();
            }
        });
    }

    public void reviewInit() {
        if (!mInit) return;
        LogUtils.d("AwLoginManagerImpl:reviewInit");
        AwInSDK.getInstance().reviewInit();
    }

    public void reviewStart(Activity activity) {
        if (!mInit) return;
        LogUtils.d("AwLoginManagerImpl:reviewStart");
        AwInSDK.getInstance().reviewStart(activity);
    }

    /**
     * Static and not gated by mInit, so it can run before any instance exists. Without the AwInSDK
     * library on the classpath, the call fails instead of returning quietly.
     */
    public static void initApplication(Application application) {
        LogUtils.d("AwLoginManagerImpl:initApplication");
        AwInSDK.getInstance().initApplication(application);
    }

    private void init() {
        try {
            // Throws ClassNotFoundException when the AwInSDK library is absent, which jumps to the
            // catch and leaves mInit false.
            Class.forName("com.awin.sdk.AwInSDK");
            LoginListener loginListener = new LoginListener() {
                @Override
                public void onLoginSuccess(LoginResultBean.DataBean result) {
                    // A null result counts as a failure with code 1002, so nothing downstream sees
                    // an empty account.
                    if (result == null) {
                        onFailed(1002, "AwLoginManagerImpl:init:onLoginSuccess, result is null");
                        return;
                    }
                    mDataBean = result;
                    Log.e("AW", "LoginSuccess:" + result.account);

                    LoginParams loginParams = new LoginParams();
                    loginParams.token = result.token;
                    loginParams.userId = result.account;
                    // authorizationCode carries the bound-platform list, e.g. "2,1". onSucceed
                    // uses it as the user type when it is non-empty.
                    loginParams.authorizationCode = getUserTypeList(result);
                    // Stores the account in a static field that AwPayManageImpl.pay reads as
                    // site_uid, so a successful AW login must come before paying.
                    PayExtDataEntity.account = result.account;
                    onSucceed(loginParams);
                }

                @Override
                public void onLogout(int requestCode) {
                    LogUtils.d("AwLoginManagerImpl:init:onLogout");
                    // Only requestCode 1 on channel CHANNEL_AW notifies CallbackMgr of an account
                    // switch. Any other code only logs and clears the state below.
                    if (requestCode == 1) {
                        if (Q1Sdk.sharedInstance().getConfig().getChannelType() == CommConstants.CHANNEL_AW) {
                            onSwitch(CommConstants.CODE_LOGIN_SWITCH, "AwLoginManagerImpl:init:onLogout, do SwitchAccount");
                            LogUtils.d("AwLoginManagerImpl:init:onLogout, do SwitchAccount");
                        } else {
                            LogUtils.w("AwLoginManagerImpl:init:onLogout, ChannelType is not 1");
                        }
                    }
                    // Cleared for every logout code, so getThirdUserInfo returns an empty string
                    // afterwards.
                    mDataBean = null;
                    Log.e("AW", "onLogout:" + requestCode);
                }

                @Override
                public void onBindSuccess(LoginResultBean.DataBean result) {
                    LogUtils.d("AwLoginManagerImpl:init:onBindSuccess , result  = " + result);
                    // A bind replaces the stored account data, so getThirdUserInfo reflects the
                    // new bindings.
                    mDataBean = result;
                    BindingResult bindingResult = new BindingResult();
                    UserInfo userInfo = new UserInfo();
                    // Uses the V3 user type for CHANNEL_AW_V3 and the plain AW type for any other
                    // channel, the same choice onSucceed makes.
                    userInfo.setUserTypeList(Q1Sdk.sharedInstance().getConfig().getChannelType() == CommConstants.CHANNEL_AW_V3 ? CommConstants.USER_TYPE_AW_V3 : CommConstants.USER_TYPE_AW);
                    try {
                        // Merges the bound-platform list into the open-info JSON under
                        // "usertypelist". If that text doesn't parse, the exception is printed and
                        // open info stays as it was.
                        JSONObject jsonObject = new JSONObject(userInfo.getOpenInfo());
                        jsonObject.put("usertypelist", getUserTypeList(result));
                        userInfo.setOpenInfo(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bindingResult.setUserInfo(userInfo);
                    // Result 0 is reported to CallbackMgr; the payment code likewise uses 0 for
                    // success.
                    bindingResult.setResult(0);
                    CallbackMgr.getInstance().onBindingResult(bindingResult);
                }

                @Override
                public void onLoginFail(String errorMsg) {
                    onFailed(1002, "AwLoginManagerImpl:onLoginFail, " + errorMsg);
                }
            };
            // The listener is registered before AwInSDK.init, and mInit flips to true only after
            // both calls return without throwing.
            AwInSDK.getInstance().setLoginListener(loginListener);
            AwInSDK.getInstance().init(Q1Sdk.sharedInstance().getActivity());
            mInit = true;
            ReportHelper.track("aw_login_init_suc");
        } catch (Exception e) {
            Log.e("AW","ignored:"+e.getMessage());
            ReportHelper.track("aw_login_init_fail");
        }

    }

    /**
     * Builds a comma-separated list of bound platforms, Google ("2") before Facebook ("1"). For
     * example, both bound gives "2,1," and then "2,1"; only Facebook gives "1"; neither gives "".
     */
    private String getUserTypeList(LoginResultBean.DataBean result) {
        String userTypeList = "";
        if (result.is_bind_google == 1) {
            userTypeList += "2" + ",";
        }
        if (result.is_bind_facebook == 1) {
            userTypeList += "1" + ",";
        }
        // Drops the single trailing comma. The empty case is skipped, because substring(0, -1)
        // would throw.
        if (!TextUtils.isEmpty(userTypeList)) {
            userTypeList = userTypeList.substring(0, userTypeList.length() - 1);
        }
        return userTypeList;
    }

    public void enterGameMain() {
        if (!mInit) return;
        AwInSDK.getInstance().enterGameMain();
    }

    public String getThirdUserInfo() {
        // Returns mDataBean as Gson JSON. The result is an empty string when not initialized or
        // when no account is held (before login or after logout).
        if (!mInit) return "";
        if (mDataBean != null) {
            return GsonUtils.toJson(mDataBean);
        }
        return "";
    }

    public void adReport(ThirdAdReport report) {
        if (!mInit) return;
        AwInSDK.getInstance().adReport(buildAdReportData(report));
    }

    public void gameReport(ThirdGameReport report) {
        if (!mInit) return;
        AwInSDK.getInstance().gameReport(buildGameReport(report));
    }

    /**
     * Copies the report field by field into AwInSDK's type. The report must be non-null.
     */
    private AdReportData buildAdReportData(ThirdAdReport thirdAdReport) {
        AdReportData adReportData = new AdReportData();
        adReportData.action_type = thirdAdReport.getAction_type();
        adReportData.ad_data = thirdAdReport.getAd_data();
        adReportData.ad_id = thirdAdReport.getAd_id();
        adReportData.ad_place = thirdAdReport.getAd_place();
        adReportData.ad_platform = thirdAdReport.getAd_platform();
        adReportData.ad_time = thirdAdReport.getAd_time();
        adReportData.ad_type = thirdAdReport.getAd_type();
        adReportData.status = thirdAdReport.getStatus();
        adReportData.setToken(thirdAdReport.getToken());
        return adReportData;
    }

    /**
     * Same field-by-field copy for game reports. The caller's report must be non-null.
     */
    private GameReportData buildGameReport(ThirdGameReport thirdGameReport) {
        GameReportData gameReportData = new GameReportData();
        gameReportData.ext = thirdGameReport.getExt();
        gameReportData.level = thirdGameReport.getLevel();
        gameReportData.nickName = thirdGameReport.getNickName();
        gameReportData.regTime = thirdGameReport.getRegTime();
        gameReportData.reportType = thirdGameReport.getReportType();
        gameReportData.roleId = thirdGameReport.getRoleId();
        gameReportData.serverId = thirdGameReport.getServerId();
        gameReportData.time = thirdGameReport.getTime();
        return gameReportData;
    }

    public void platformEventReport(String eventName, Map<String, String> data) {
        if (!mInit) return;
        AwInSDK.getInstance().platformEventReport(eventName, data);
    }

    /**
     * Each lifecycle method from here down passes the host activity event to AwInSDK, but only
     * once initialized.
     */
    public void onCreate(Activity activity) {
        if (!mInit) return;
        AwInSDK.getInstance().onCreate(activity);
    }

    public void onStart(Activity activity) {
        if (!mInit) return;
        AwInSDK.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        if (!mInit) return;
        AwInSDK.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        if (!mInit) return;
        AwInSDK.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        if (!mInit) return;
        AwInSDK.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        if (!mInit) return;
        AwInSDK.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        if (!mInit) return;
        AwInSDK.getInstance().onDestroy(activity);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (!mInit) return;
        AwInSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void onNewIntent(Intent intent) {
        if (!mInit) return;
        AwInSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onSucceed(LoginParams loginParams) {
        ReportHelper.track("q1_login_suc", ParamsHelper.createParams("platform", ReportConstants.PLATFORM_AW));
        LogUtils.d("awLoginManager.signIn onSucceed:" + loginParams.userId);
        //一进来，默认是默认登录方式
        String defaultType = Q1Sdk.sharedInstance().getConfig().getChannelType() == CommConstants.CHANNEL_AW_V3 ? CommConstants.USER_TYPE_AW_V3 : CommConstants.USER_TYPE_AW;
        //authorizationCode 为空时取默认登录方式，否则取真实登录方式
        String usertype = TextUtils.isEmpty(loginParams.authorizationCode) ? defaultType : loginParams.authorizationCode;
        // The request always sends defaultType, while the callback gets usertype. For example, an
        // account bound to Google and Facebook sends the AW default type to thirdLogin but "2,1"
        // to the callback. The CancellationTokenSource is not kept, so this class holds no handle
        // to cancel the request.
        HttpHelper.thirdLogin(MetaUtils.awAppId(), loginParams.token, defaultType, loginParams.userId, new DefaultLoginCallbackImpl(CommConstants.LOGIN_BY_AW, usertype), new CancellationTokenSource());
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.d("awLoginManager.signIn onFailed:errorCode=" + code);
        ReportHelper.track("q1_login_fail", ReportHelper.getPropertiesMap(ReportConstants.PLATFORM_AW, msg, code));
        CallbackMgr.getInstance().onLoginFailed(code, msg, CommConstants.LOGIN_BY_AW, CommConstants.ERROR_FORM_AW);

    }

    /**
     * Reports an account switch to CallbackMgr under the AW login type. Its only caller is the
     * logout handler.
     */
    private void onSwitch(int errorCode, String errorMsg) {
        CallbackMgr.getInstance().onSwitch(errorCode, errorMsg, CommConstants.LOGIN_BY_AW);
    }
}
