/*
 * Exposes a flat set of static calls that a game uses to drive the platform SDK: setup, lifecycle
 * forwarding, login and binding, payment, event reporting, AIHelp support, Google Play Points and
 * product lookup. Game callbacks are registered with CallbackMgr before the matching SDK request
 * starts, and the shared mCallback turns SDK results into CallbackMgr dispatches chosen by result
 * code. Static state links the calls: init copies sRegionCode and channelType into the SdkConfig,
 * so setRegion and setChannelType belong before it. getString needs the context stored by init or
 * aiHelpInit, and the channel-only calls return early until isChannel(true) has been called.
 * Product lookups answer with a JSON string carrying a status field, sent through CallbackMgr.
 */
package com.q1.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.q1.sdk.AIHelperSDK;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.ReportDataHelper;
import com.q1.sdk.abroad.callback.AihelpDefaultCallback;
import com.q1.sdk.abroad.callback.Callback;
import com.q1.sdk.abroad.callback.DefaultCallbackImpl;
import com.q1.sdk.abroad.callback.PermissionCallback;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.callback.SessionCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Configuration;
import com.q1.sdk.abroad.entity.AIHelpConfig;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.LoginResult;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.entity.SdkConfig;
import com.q1.sdk.abroad.entity.ThirdAdReport;
import com.q1.sdk.abroad.entity.ThirdGameReport;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.pay.common.product.ProductDetail;
import com.q1.sdk.abroad.pay.google.points.GooglePointsData;
import com.q1.sdk.abroad.pay.google.points.GooglePointsManager;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.callback.CallbackMgr;
import com.q1.sdk.callback.IQ1BindingCallback;
import com.q1.sdk.callback.IQ1SDKAIHelpOnMessageCountArrivedCallback;
import com.q1.sdk.callback.IQ1SDKCallback;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.IQ1SdkPayCallback;
import com.q1.sdk.callback.IQ1SdkProductsInfoCallback;
import com.q1.sdk.callback.Q1SDKListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.ConversationIntent;

import org.json.JSONException;
import org.json.JSONObject;

public class Q1SDKWrapper {

    public static final String TAG = Q1SDKWrapper.class.getSimpleName();

    /**
     * Gate for the channel-only calls (awLogin, awPay, getThirdUserInfo, the third-party reports,
     * platformEventReport) and for forwarding onWindowFocusChanged, onNewIntent and onRestart;
     * while false they log or simply return.
     */
    private static boolean isChannel = false;
    /**
     * Read into SdkConfig only when init runs, so a later setChannelType changes what
     * getChannelType and userBindingCallback see but not the config already passed to
     * Q1PlatformSDK.onCreate.
     */
    private static int channelType = 0;

    /**
     * Application context, not the activity, so holding it statically does not keep an activity
     * alive; set by both init overloads and by aiHelpInit, and null until one of them has run.
     */
    private static Context sApplicationContext;

    /**
     * Filled by the Google Points listener registered in the static block, read by getProductIds,
     * and set back to null by requestGooglePoints once a request has been sent.
     */
    private static GooglePointsData[] googlePointsDatas;

    static {
        // Google Play Points purchases found in mode "1" reach the game through setGooglePointsData.
        GooglePointsManager.setGooglePointsListener(Q1SDKWrapper::setGooglePointsData);
    }

    /**
     * Single SDK callback shared by both init overloads; each override turns an SDK result into a
     * CallbackMgr dispatch so the game only sees the callbacks it registered there.
     */
    private static Callback mCallback = new DefaultCallbackImpl() {

        @Override
        public void onLoginCallback(LoginResult result) {

            Log.d(TAG, "onLoginCallback() called with: resultCode = " + result.getResult() + ", reult = [" + result.getUserInfo() + "]");
            // Result 0 is success and passes the user info on; CODE_LOGIN_SWITCH means the user
            // changed account; any other code, including negatives, is reported as a login failure
            // with its code and message.
            switch (result.getResult()) {
                case 0:

                    UserInfo userInfo = result.getUserInfo();
                    userInfo.getExtra();
                    CallbackMgr.dispatchLoginSuc(userInfo);
                    break;

                case CommConstants.CODE_LOGIN_SWITCH:
                    //切换帐号
                    CallbackMgr.dispatchSwitchAccount();
                    break;
                default:
                    CallbackMgr.dispatchLoginFailed(result.getResult(), result.getMessage());
                    break;
            }
        }

        @Override
        public void onPaymentCallback(PaymentResult result) {

            // Only result 0 counts as a paid order; every other code goes to the failure dispatch
            // together with the SDK message.
            if (result.getResult() == 0) {
                CallbackMgr.dispatchPaySuc(result);
            } else {
                result.getMessage();
                CallbackMgr.dispatchPayFailed(result.getResult(), result.getMessage());
            }
        }

        @Override
        public void onBindingCallback(BindingResult bindingResult) {
            int i = bindingResult.getResult();
            Log.d("MainActivity", "onBindingCallback() called with: bindingResult = [" + bindingResult.getMessage() + "]");
            // Same rule as payment: 0 is success, anything else is a binding failure, and the
            // whole BindingResult is handed on in both cases.
            if (i == 0) {
                CallbackMgr.dispatchBindingSuc(bindingResult);
            } else {
                CallbackMgr.dispatchBindingFailed(bindingResult);
            }
        }
    };

    // 设置参数
    public static boolean init(Activity activity) {

        // Builds the config from the current static state: environment comes from sRegionCode (4
        // unless setRegion ran first), payType is fixed at 1, and channelType is whatever
        // setChannelType last stored. Any exception from onCreate is caught and turned into a
        // false return, so the caller must check the result.
        sApplicationContext = activity.getApplicationContext();
        SdkConfig sdkConfig = new SdkConfig.Builder()
                .environment(sRegionCode)
                .logcat(true)
                .payType(1)
                .channelType(channelType)
                .callback(mCallback).build();

        try {
            Q1PlatformSDK.onCreate(activity, sdkConfig);
            return true;
        } catch (Exception e) {
            return false;
        }

    }
    /**
     * Same setup as init(Activity) with the payment type chosen by the caller instead of the fixed
     * 1.
     */
    public static boolean init(Activity activity, int payType) {

        sApplicationContext = activity.getApplicationContext();
        SdkConfig sdkConfig = new SdkConfig.Builder()
                .environment(sRegionCode)
                .logcat(true)
                .payType(payType)
                .channelType(channelType)
                .callback(mCallback).build();

        try {
            Q1PlatformSDK.onCreate(activity, sdkConfig);
            return true;
        } catch (Exception e) {
            return false;
        }

    }


    //获取用户的最近的session信息
    public static void getLatestSession(SessionCallback sessionCallback) {
        Q1SdkOpenApi.getLatestSession(sessionCallback);
    }

    public static void initThinkingDate(String host, String appId) {

        // Returns at once when neither init nor aiHelpInit has stored a context; with a context
        // present it also returns without further work.
        if (sApplicationContext == null) return;
    }

    /**
     * Forwards to both the platform SDK and the Reporter; onStop and onDestroy below forward only
     * to the platform SDK.
     */
    public static void onResume() {
        Q1PlatformSDK.onResume();
        Reporter.getInstance().onResume();
    }


    public static void onStart() {
        Q1PlatformSDK.onStart();
        Reporter.getInstance().onStart();
    }

    public static void onPause() {
        Q1PlatformSDK.onPause();
        Reporter.getInstance().onPause();
    }

    public static void onStop() {
        Q1PlatformSDK.onStop();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Q1PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onDestroy() {
        Q1PlatformSDK.onDestroy();
    }

    /**
     * The title and permission list go straight to the platform SDK, which reports the outcome
     * through permissionCallback; onRequestPermissionsResult must also be forwarded from the
     * activity for that flow to finish.
     */
    public static void requestPermission(String title, String[] permissions, PermissionCallback permissionCallback) {
        Q1PlatformSDK.requestPermissions(title, permissions, permissionCallback);
    }

    public static boolean hasPermission(String permissionName) {
        return Q1PlatformSDK.hasPermission(permissionName);
    }

    public static void setQ1SDKListener(Q1SDKListener q1SDKListener) {
    }

    public static void showBindingView() {
    }

    //调用登录
    public static void login(IQ1SdkLoginCallback loginCallback) {
        // The callback is registered before login starts so that the dispatch from
        // mCallback.onLoginCallback has a receiver; each of the other login entry points below
        // keeps this order.
        CallbackMgr.registerLoginCallback(loginCallback);
        Q1PlatformSDK.login();
    }

    /**
     * Maps the game's account type to the SDK binding code: 2 to 1, 3 to 8, 4 to 9, 16 to 20, and
     * any other value to 2, so a type of 5 or 0 binds with code 2. This overload registers no
     * binding callback.
     */
    public static void userBind(int type) {

        if (type == 2) {
            Q1SdkOpenApi.binding(1);
        } else if (type == 3) {
            Q1SdkOpenApi.binding(8);
        } else if (type == 4) {
            Q1SdkOpenApi.binding(9);
        } else if (type == 16) {
            Q1SdkOpenApi.binding(20);
        } else {
            Q1SdkOpenApi.binding(2);
        }
    }

    public static void userBind(int type, IQ1BindingCallback bindingCallback) {
        // Registers the binding callback first and then uses the same type mapping as
        // userBind(int).
        CallbackMgr.registerBindingCallback(bindingCallback);

        if (type == 2) {
            Q1SdkOpenApi.binding(1);
        } else if (type == 3) {
            Q1SdkOpenApi.binding(8);
        } else if (type == 4) {
            Q1SdkOpenApi.binding(9);
        } else if (type == 16) {
            Q1SdkOpenApi.binding(20);
        } else {
            Q1SdkOpenApi.binding(2);
        }

    }

    public static void userBindingCallback(IQ1BindingCallback bindingCallback) {
        // The callback is stored only for the CHANNEL_TW_V3 channel type; for any other channel
        // type the argument is dropped.
        if (channelType == CommConstants.CHANNEL_TW_V3) {
            CallbackMgr.registerBindingCallback(bindingCallback);
        }
    }

    public static void guestLogin(IQ1SdkLoginCallback loginCallback) {
        CallbackMgr.registerLoginCallback(loginCallback);
        Q1SdkOpenApi.guestLogin();
    }

    public static void googleLogin(IQ1SdkLoginCallback loginCallback) {
        CallbackMgr.registerLoginCallback(loginCallback);

        Q1SdkOpenApi.googleLogin();
    }

    public static void twitterLogin(IQ1SdkLoginCallback loginCallback) {
        CallbackMgr.registerLoginCallback(loginCallback);
        Q1SdkOpenApi.twitterLogin();
    }

    public static void hwLogin(IQ1SdkLoginCallback loginCallback) {
        CallbackMgr.registerLoginCallback(loginCallback);
        Q1SdkOpenApi.hwLogin();
    }

    public static void facebookLogin(IQ1SdkLoginCallback loginCallback) {
        CallbackMgr.registerLoginCallback(loginCallback);
        Q1SdkOpenApi.facebookLogin();
    }

    public static void amazonLogin(IQ1SdkLoginCallback loginCallback) {
        CallbackMgr.registerLoginCallback(loginCallback);
        Q1SdkOpenApi.amazonLogin();
    }

    //Pay的serverId为int型
    public static void pay(int serverId, String userId, String money, String orderItem, String orderNo,
                           String orderSign, String roleId, String currencyType, String extParams, IQ1SdkPayCallback payCallback) {

        // Copies every argument into a new PayParams one field at a time; extParams is also
        // written to the log before the payment starts.
        PayParams params = new PayParams();
        params.serverId = serverId;
        params.userId = userId;
        params.money = money;
        params.orderItem = orderItem;
        params.orderNo = orderNo;
        params.orderSign = orderSign;
        params.roleId = roleId;
        params.currencyType = currencyType;
        params.extParams = extParams;
        Log.d(TAG,"pay-extParams:"+extParams);
        Q1PlatformSDK.pay(params);
        // The pay callback is registered after Q1PlatformSDK.pay has been called, and
        // mCallback.onPaymentCallback later dispatches the result to it.
        CallbackMgr.registerPayCallback(payCallback);

    }


    public static void loginInfo(int serverId, int roleId, String roleName, int roleLevel, String userId, String extra) {
        // roleId is turned into a string by concatenation (42 becomes "42"); the event matches the
        // one roleLogin builds, and extra is not put into it.
        EventParams eventParams = new EventParams.Builder().serverId(serverId).roleId(roleId + "").roleName(roleName)
                .roleLevel(roleLevel).userId(userId)
                .build();
        Q1PlatformSDK.trackRoleLogin(eventParams);
    }

    // 升级
    public static void levelUp(int serverId, int roleId, String roleName, int roleLevel, String userId) {

        // Same role fields as roleCreate and roleLogin, recorded through trackLevelUp.
        EventParams eventParams = new EventParams.Builder().serverId(serverId).roleId(roleId + "").roleName(roleName)
                .roleLevel(roleLevel).userId(userId)
                .build();
        Q1PlatformSDK.trackLevelUp(eventParams);
    }

    //注销
    public static void logout() {
        Q1SdkOpenApi.logout();
    }

    //测试
    private static boolean m_isDebug = false;
    /**
     * Environment code handed to SdkConfig at init; 4 is also the value setDebug and a debug-mode
     * setRegion force.
     */
    private static int sRegionCode = 4;

    /**
     * Sets environment 4 at once and keeps the flag, which makes every later setRegion end on
     * environment 4 as well.
     */
    public static void setDebug(boolean b) {
        m_isDebug = b;
        Q1PlatformSDK.setEnvironment(4);
    }

    public static void openUrl(String url) {
        Q1PlatformSDK.openUrl(url, true);
    }

    public static void openH5Url(String url) {
        Q1PlatformSDK.openH5Url(url);
    }

    public static void openUrlAddLoading(String url, boolean isShowClose, boolean isShowLoading) {
        Q1PlatformSDK.openUrl(url, isShowClose, isShowLoading);
    }

    public static void startEvent(String action, String extra) {
        // Only action and extra are set here; no server or role data is attached, unlike
        // userEvent.
        EventParams eventParams = new EventParams.Builder().action(action).extra(extra).build();
        Q1PlatformSDK.trackStartEvent(eventParams);


    }

    public static void userEvent(int serverId, int roleId, String roleName, int roleLevel, String userId, String action, String extra) {
        // Carries the same role fields as roleCreate plus an action name and free extra text.
        EventParams eventParams = new EventParams.Builder().action(action).serverId(serverId).roleId(roleId + "").roleName(roleName)
                .roleLevel(roleLevel).userId(userId).extra(extra)
                .build();
        Q1PlatformSDK.trackUserEvent(eventParams);
    }

    public static void roleCreate(int serverId, int roleId, String roleName, int roleLevel, String userId) {
        EventParams eventParams = new EventParams.Builder().serverId(serverId).roleId(roleId + "").roleName(roleName)
                .roleLevel(roleLevel).userId(userId)
                .build();
        Q1PlatformSDK.trackCreateRole(eventParams);
    }

    public static void roleLogin(int serverId, int roleId, String roleName, int roleLevel, String userId) {
        EventParams eventParams = new EventParams.Builder().serverId(serverId).roleId(roleId + "").roleName(roleName)
                .roleLevel(roleLevel).userId(userId)
                .build();
        Q1PlatformSDK.trackRoleLogin(eventParams);
    }

    public static boolean sessionValid() {

        return false;
    }

    public static boolean isIdAuth() {
        // The result is the isTrial flag of the current SDK user.
        return Q1SdkOpenApi.currentUser().isTrial();
    }

    public static void idAuth(boolean isAuth) {
        
    }

    public static void setLogcat(boolean isLogcat) {
        
    }

    public static void setRadidAndRsid(String radid, String rsid) {
        
    }

    public static void reportPayment(int serverId, String userId, int orderNum, String currency, String orderName, String orderId) {
        
    }

    public static void reportPayment(int serverId, String userId, int orderNum, String currency, String roleId, String orderName, String orderId) {
        
    }

    public static void reportPayment(int serverId, String userId, String mcardid, String mcardpw, String orderNum, String currency,
                                     String orderName) {
    	
    }

    public static void showUserCenter() {
    	
    }

    public static String getEmail() {
    	return "";
    }

    public static boolean isEmulator() {
        return Q1PlatformSDK.isEmulator();
    }

    public static String uuid() {

        // The uuid comes from the platform SDK configuration, as do appId, appKey, pid, radid,
        // rsid and imeiMD5 below.
        return Q1PlatformSDK.getConfiguration().getUuid();
    }

    public static int recommender() {
    	return 0;
    }

    public static int puid() {
    	return 0;
    }

    public static int getRegion() {
        return 1;
    }

    public static String getString(String name) {

        // Looks the string resource up by name at runtime in the app's own package, so a name with
        // no matching resource gives identifier 0 and getString then throws
        // Resources.NotFoundException. A null context, before init or aiHelpInit, fails here.
        Resources resources = sApplicationContext.getResources();
        int strIdent = resources.getIdentifier(name, "string", sApplicationContext.getPackageName());
        return sApplicationContext.getString(strIdent);
    }

    public static void setRegion(int region) {
        // The raw value is stored even when it is outside 0 to 4; such a value reaches SdkConfig
        // at the next init, but no setEnvironment call is made now.
        sRegionCode = region;

        LogUtils.d("setRegion:  " + region);
        if (region == 0) {
            Q1PlatformSDK.setEnvironment(0);
        } else if (1 == region) {
            Q1PlatformSDK.setEnvironment(1);
        } else if (2 == region) {
            Q1PlatformSDK.setEnvironment(2);
        } else if (3 == region) {
            Q1PlatformSDK.setEnvironment(3);
        } else if (4 == region) {
            Q1PlatformSDK.setEnvironment(4);
        }
        // Debug mode overrides the branch above: setRegion(2) after setDebug(true) sets
        // environment 2 and then 4, while sRegionCode stays 2 for a later init.
        if (m_isDebug) {
            LogUtils.d("setRegion isDebug");
            Q1PlatformSDK.setEnvironment(4);
        }

    }

    public static boolean hasAndroidId() {
        return true;
    }

    public static boolean changeLanguage(int language) {
        return false;
    }

    public static String appId() {
        return getConfiguration().getAppId();
    }

    public static Configuration getConfiguration() {
        return Q1PlatformSDK.getConfiguration();
    }

    public static String appKey() {
        return getConfiguration().getAppKey();
    }

    public static int pid() {
        return getConfiguration().getPid();
    }

    public static String radid() {
        return getConfiguration().getRadid();
    }

    public static String rsid() {
        return getConfiguration().getRsid();
    }

    public static boolean visitor() {
        return Q1SdkOpenApi.visitor();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1PlatformSDK.onActivityResult(requestCode, resultCode, data);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        // These three lifecycle events reach the platform SDK only in channel mode; the other
        // lifecycle calls are forwarded every time.
        if (!isChannel) {
            return;
        }
        Q1PlatformSDK.onWindowFocusChanged(hasFocus);
    }

    public static void onNewIntent(Intent intent) {
        if (!isChannel) {
            return;
        }
        Q1PlatformSDK.onNewIntent(intent);
    }

    public static void onRestart() {
        if (!isChannel) {
            return;
        }
        Q1PlatformSDK.onRestart();
    }

    public static String imeiMD5() {
        return Q1PlatformSDK.getConfiguration().getImeiMd5();
    }

    public static void clearCache(){
        Q1SdkOpenApi.clearGoogleAndFbCache();
    }

    public static void trackCreateRole(int serverId, String roleId, double amount, String roleName, int level, int vipLevel,
                                       int intValue1, int intValue2, String extra, String userId) {
        // Reorders the arguments so userId comes first for ReportDataHelper; the remaining values
        // keep their order.
        ReportDataHelper.createRole(userId, serverId, roleId, amount, roleName, level, vipLevel, intValue1, intValue2, extra);
    }

    public static void startTrack(int serverId, double amount, String roleName, int level, int vipLevel, int intValue, String userId) {
        // Reported as a login through ReportDataHelper, separate from the EventParams tracking
        // used by loginInfo and roleLogin.
        ReportDataHelper.login(userId, serverId, amount, roleName, level, vipLevel, intValue);
    }

    public static void trackEvent(String eventName, String properties) {
        ReportDataHelper.track(eventName, properties);
    }

    public static void trackUpdateTotalRevenue(int totalRevenue) {
        ReportDataHelper.updateTotalRevenue(totalRevenue);
    }

    public static void trackUpdateName(String name) {
        ReportDataHelper.updateName(name);
    }

    public static void trackLevelUp(int level) {
        ReportDataHelper.levelUp(level);
    }

    public static void trackVipLevelUp(int vipLevel) {
        ReportDataHelper.vipLevelUp(vipLevel);
    }

    public static void userAdd(String key, String value) {
        // The string overload appends to the profile property, while the long overload below adds
        // the number to its current value.
        ReportDataHelper.profileAppend(key, value);
    }

    public static void userAdd(String key, long value) {
        ReportDataHelper.profileIncrement(key, value);
    }

    public static void userSet(String key, String value) {
        // Every userSet overload writes through profileSet; the userSetOnce overloads use
        // profileSetOnce instead.
        ReportDataHelper.profileSet(key, value);
    }

    public static void userSet(String key, long value) {
        ReportDataHelper.profileSet(key, value);
    }

    public static void userSet(String key, double value) {
        ReportDataHelper.profileSet(key, value);
    }

    public static void userSet(String key, boolean value) {
        ReportDataHelper.profileSet(key, value);
    }

    public static void userSet(String properties) {
        ReportDataHelper.profileSet(properties);
    }

    public static void userSetOnce(String properties) {
        ReportDataHelper.profileSetOnce(properties);
    }

    public static void userSetOnce(String key, String value) {
        ReportDataHelper.profileSetOnce(key, value);
    }

    public static void userSetOnce(String key, long value) {
        ReportDataHelper.profileSetOnce(key, value);
    }

    public static void userSetOnce(String key, boolean value) {
        ReportDataHelper.profileSetOnce(key, value);
    }

    public static void userSetOnce(String key, double value) {
        ReportDataHelper.profileSetOnce(key, value);
    }

    public static void setSuperProperties(String properties) {
        // The properties string goes unchanged to registerSuperProperties.
        ReportDataHelper.registerSuperProperties(properties);
    }

    public static void endTrack() {

    }

    public static void endTrackWithoutEvent() {
    }

    public static void MyCardPay(int serverId, String userId, int orderNum, String currency, String orderName, String orderId, String roleId, IQ1SdkPayCallback payCallback) {
    	
    }

    //----------AW----------/

    public static void awLogin(IQ1SdkLoginCallback loginCallback) {
        // In non-channel mode this returns before the callback is registered, so the game's login
        // callback is never invoked for this call.
        if (!isChannel) {
            Log.d(TAG, "awLogin error is not Channel:");
            return;
        }

        CallbackMgr.registerLoginCallback(loginCallback);

        Q1SdkOpenApi.awLogin();
    }

    public static String getThirdUserInfo() {

        // Returns an empty string rather than null when not in channel mode.
        if (!isChannel) {
            Log.d(TAG, "getThirdUserInfo error is not Channel:");
            return "";
        }

        return Q1PlatformSDK.getThirdUserInfo();
    }

    //currencyType 货币标识
    //notify_url 异步回调地址
    public static void awPay(int serverId, String userId, String money, String orderItem, String orderNo,
                             String orderSign, String roleId, String currencyType, IQ1SdkPayCallback payCallback,
                             String notify_url) {

        // Fills PayParams like pay does, but sets notify_url instead of extParams and sends it
        // through Q1SdkOpenApi.awPay; the channel check returns before any callback is registered.
        if (!isChannel) {
            Log.d(TAG, "awPay error is not Channel:");
            return;
        }

        PayParams params = new PayParams();
        params.serverId = serverId;
        params.userId = userId;
        params.money = money;
        params.orderItem = orderItem;
        params.orderNo = orderNo;
        params.orderSign = orderSign;
        params.roleId = roleId;
        params.currencyType = currencyType;
        params.notify_url = notify_url;
        Q1SdkOpenApi.awPay(params);

        CallbackMgr.registerPayCallback(payCallback);
    }


    //----------AW--------END--------/

    //----------广告助手SDK--------增加广告上报参数----------/

    //action_type 事件类型
    public static void thirdAdReport(String ad_id, int status, String ad_type, String ad_platform, String ad_place, int ad_time, String action_type, String ad_data) {

        // All ad fields are passed through unchanged; nothing is reported outside channel mode.
        if (!isChannel) {
            Log.d(TAG, "thirdAdReport error is not Channel:");
            return;
        }

        Q1PlatformSDK.thirdAdReport(new ThirdAdReport.Builder()
                .status(status)
                .ad_id(ad_id)
                .ad_type(ad_type)
                .ad_platform(ad_platform)
                .ad_place(ad_place)
                .ad_data(ad_data)
                .ad_time(ad_time)
                .action_type(action_type)
                .build());
    }

    public static void thirdGameReport(String reportType, int level, long time, long regTime, String serverID, String roleID, String ext) {
        if (!isChannel) {
            Log.d(TAG, "thirdGameReport error is not Channel:");
            return;
        }

        // Collects the report fields into a ThirdGameReport and logs them before sending.
        ThirdGameReport gameReport = new ThirdGameReport.Builder().reportType(reportType)
                .level(level)//角色等级
                .time(time)
                .regTime(regTime)
                .serverId(serverID)//服务器ID
                .roleId(roleID)//角色ID
                .ext(ext)//扩展数据
                .build();
        Log.d(TAG, "thirdGameReport:" + reportType + ",level:" + level + ",time:" + time+",regTime:" + regTime + ",serverID:" + serverID + ",roleID:" + roleID + ",ext:" + ext);
        Q1PlatformSDK.thirdGameReport(gameReport);
    }

    public static void platformEventReport(String eventName, String params) {

        if (!isChannel) {
            Log.d(TAG, "platformEventReport error is not Channel:");
            return;
        }

        // params must be a JSON object string; each top-level value is turned into text with
        // toString, so {"a":1,"b":{"c":2}} becomes a="1" and b="{\"c\":2}". Invalid JSON prints
        // the stack trace and reports nothing.
        try {
            Log.d(TAG, "platformEventReport:" + eventName + ",extra:" + params);
            JSONObject jsonObject = new JSONObject(params);
            Iterator iterator = jsonObject.keys();
            Map<String,String> map = new HashMap<String, String>();
            while (iterator.hasNext()) {
                String key = String.valueOf(iterator.next().toString());
                String value = jsonObject.get(key).toString();
                map.put(key, value);
            }
            Q1PlatformSDK.platformEventReport(eventName, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //---------广告助手SDK--------增加广告上报参数--------/

    //-------------渠道SDK相关---------------
    public static void channelSwitchAccount() {
        Q1SdkOpenApi.switchAccount();
    }

    public static void isChannel(boolean isChannel) {
        Q1SDKWrapper.isChannel = isChannel;
    }

    //设置渠道类型
    public static void setChannelType(int channelType) {
        // To affect the SDK config this must run before init, which is the only place channelType
        // is read into it.
        Q1SDKWrapper.channelType = channelType;
        Log.d(TAG, "setChannelType:  " + Q1SDKWrapper.channelType);
    }
    public static int getChannelType() {
        Log.d(TAG, "getChannelType:  " + channelType);
        return channelType;
    }

    //-------------渠道SDK相关---------------END---------------/

    //--------------AI Helper--------------/

    //初始化
    public static void aiHelpInit(Activity activity, String appKey, String domain, String appId,IQ1SDKCallback sdkCallback,IQ1SDKAIHelpOnMessageCountArrivedCallback aIHelpOnMessageCountArrivedCallback) {
        // Wraps the game's two callbacks: initialization forwards to sdkCallback whatever the
        // initialized flag and error message say, and unread message counts go to the second
        // callback.
        AihelpDefaultCallback callback = new AihelpDefaultCallback(){

            @Override
            public void onAIHelpInitialized(boolean initialized, String errorMessage) {
                super.onAIHelpInitialized(initialized, errorMessage);
                Log.d("onAIHelpInitialized", "aihlep init suc");

                sdkCallback.onInitialized();
            }


            public void onMessageCountArrived(int msgCount) {
                super.onMessageCountArrived(msgCount);
                Log.d("onMessageCountArrived","msgCount:=" + msgCount);
                aIHelpOnMessageCountArrivedCallback.onMessageCountArrived(msgCount);
            }
            @Override
            public void onOperationUnreadChanged(boolean isUnread) {
                super.onOperationUnreadChanged(isUnread);
            }

            @Override
            public void onNetworkCheckResult(String result) {
                super.onNetworkCheckResult(result);
            }
        };
        // Also replaces the context stored by init, so getString works after this call alone.
        sApplicationContext = activity.getApplicationContext();
        AIHelpConfig config = new AIHelpConfig.Builder()
                .appKey(appKey) //key
                .appDomain(domain) //应用域名
                .appId(appId)//应用id
                .aihelpCallback(callback) //自定义一个AihelpCallback
                .build();
        AIHelperSDK.init(sApplicationContext, config);
    }

    public static void aiHelpShowConversation(int type,String style,String json, boolean isNative) {
        // Only json is used, sent with a fixed entry code to showRPA; type, style and isNative are
        // not read.
        AIHelperSDK.showRPA("E001",json);
    }

    public static void aiHelpUpdateLanguage(String languageCode) {

        AIHelperSDK.updateLanguage(languageCode);
    }

    public static void aiHelpInitializedCallback(String userId) {

        // Builds a config holding only the user id and starts unread-message polling for it.
        UserConfig userConfig = new UserConfig.Builder()
                .setUserId(userId)
                .build();
        System.out.println("AIHelp UserId:" + userConfig.getUserId());
        AIHelperSDK.setOnUnreadMessageCountPolling(userConfig);
    }

    public static void aiHelpUpdateUserInfo(String userId) {
        //更新用户信息
        try {
            // Any exception while building or sending the config is caught and only logged.
            UserConfig config = new UserConfig.Builder()
                    .setUserId(userId)
                    .build();

            AIHelperSDK.updateUserInfo(config);
        }catch (Exception e) {
            Log.d("aiHelpUpdateUserInfo", "aiHelp error updateUserInfo");
        }

    }
    /**
     * roleStr holds five ';'-separated fields: name, level, total recharge, create time and a JSON
     * object of extra keys. For "Hero;12;300;5000;{\"guild\":\"A\"}" the custom data gets roleName
     * Hero, roleLv 12, totalRecharge 300, createRoleTime 5000 and guild A. Fewer than five fields,
     * bad JSON or a null roleStr throws inside the try, so the update is skipped and only logged.
     */
    public static void aiHelpLogin(String userId, int roleID, String roleStr, int vipLevel, int serverID,String ip, String device,String tag) {
        //更新用户信息
        try {

            JSONObject userInfo = new JSONObject();
            String[] roleStrs = roleStr.split(";");
            for (int i = 0; i < roleStrs.length; i++) {
                Log.d("aiHelpUserInfo ",roleStrs[i]);

            }
            // Kept only when the split yields no elements, as ";;;" does; an empty roleStr still
            // yields one element and then fails on index 1.
            String roleName = "testRoleName";
            if (roleStrs.length>0){
                roleName = roleStrs[0];
                userInfo.put( "roleName", roleName);
                userInfo.put( "roleLv", roleStrs[1]);
                userInfo.put( "totalRecharge", roleStrs[2]);
                userInfo.put( "createRoleTime", roleStrs[3]);
                String pm = roleStrs[4];

                //循环解析Json 加入参数
                JSONObject pmJson = new JSONObject(pm);

                Iterator iterator = pmJson.keys();

                while (iterator.hasNext()) {
                    // 因为返回来的key是Object类型，转化成String类型
                    String key = String.valueOf(iterator.next().toString());
                    // 通过key获取对应的value，返回的是一个Object对象，因此要进行类型转化
                    String value = pmJson.get(key).toString();

                    userInfo.put(key,value);
                }


            }

            // These puts come after the extra JSON keys, so a key such as ip or serverId sent
            // there is replaced by the argument value.
            userInfo.put( "roleId", roleID);
            userInfo.put( "vipLevel", vipLevel);
            userInfo.put( "serverId", serverID);
            userInfo.put( "ip", ip);
            userInfo.put( "device", device);


            // A null or empty tag falls back to "login".
            if (tag==null||tag.isEmpty()){
                tag = "login";
            }




            UserConfig config = new UserConfig.Builder()
                        .setUserId(userId)
                        .setUserName(roleName)
                        .setUserTags(tag)
                        .setCustomData(userInfo.toString())
                        .build();

            AIHelperSDK.updateUserInfo(config);
        }catch (Exception e) {
            Log.d("aiHelpUpdateUserInfo", "aiHelp error aiHelpLogin");
        }

    }
    public static void aiHelpEnableDebug(boolean enableLog) {

        AIHelperSDK.enableLogging(enableLog);
    }
    public static void aiHelpShowConversation(int type) {


        //type为2时，表示直接进入人工客服
        ConversationConfig.Builder configBuilder = new ConversationConfig.Builder();
        // Type 1 shows the human support button on the bot page, type 2 opens human support
        // directly, and any other value opens a default conversation.
        if(type == 1){
            configBuilder.setAlwaysShowHumanSupportButtonInBotPage(true);
        }
        else if(type == 2){
            configBuilder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT);
        }
        AIHelperSDK.showConversation(configBuilder.build());
    }

    //----------AI Helper END--------/

    //--------------------------------------------------START--------------------------------------------------
    public static void thridLogin(IQ1SdkLoginCallback loginCallback) {
        // Logs the channel type, registers the login callback first, then starts the third-party
        // login.
        Log.d(TAG, "thridLogin:" + channelType);
        CallbackMgr.registerLoginCallback(loginCallback);
        Q1SdkOpenApi.thirdLogin();
    }

    public static void initSDKCallback(IQ1SdkLoginCallback loginCallback) {
        // Registered as the switch-account callback, not the login callback.
        CallbackMgr.registerSwitchCallback(loginCallback);
    }


    public static void setGooglePointsData(GooglePointsData[] pointsDatas) {
        // Called from the listener set in the static block; each call replaces the whole array.
        googlePointsDatas = pointsDatas;
    }

    public static GooglePointsData[] getGooglePointsData() {
        return googlePointsDatas;
    }


    /**
     * Returns null when there is no data or the array is empty. Entries whose JSON fails to parse
     * or has no productId stay null, so three entries with a bad second one give [id0, null, id2].
     */
    public static String[] getProductIds() {
        String[] ids = null;
        if (googlePointsDatas != null) {
            int size = googlePointsDatas.length;
            if (size > 0) {
                ids = new String[size];
                for (int i = 0; i < size; i++) {
                    GooglePointsData googlePointsData = googlePointsDatas[i];
                    String originalJson = googlePointsData.getOriginalJson();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(originalJson);
                        String productId = jsonObject.getString("productId");
                        ids[i] = productId;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return ids;
    }

    public static void requestGooglePoints(final String orderId, final int amount) {

        // Refuses a missing or empty points array, a null order id or a non-positive amount, and
        // only logs.
        if (googlePointsDatas == null || googlePointsDatas.length <= 0 || orderId == null || amount <= 0) {
            LogUtils.d("requestGooglePoints Error！！！");
            return;
        }
        GooglePointsManager.requestGooglePoints(googlePointsDatas, orderId, amount);
        // Clears the array after sending, so a second request fails the check above until the
        // listener supplies new data.
        googlePointsDatas = null;
    }
    //--------------------------------------------------END--------------------------------------------------

    //-------------------------------------New-----------------------------------------

    public static void enterGameMain() {
        Q1PlatformSDK.enterGameMain();
    }

    public static void reviewStart() {
        Q1SdkOpenApi.reviewStart();
    }


    public static void querySkuDetailsAsync(String skuList) {

        // An empty string still splits into one empty id, so the length check only stops inputs
        // made only of separators, such as ";;". The null callback means the results are not
        // dispatched to the game from here.
        String[] skuLists = skuList.split(";");
        if (skuLists.length == 0) {
            Log.d(TAG, "querySkuDetailsAsync:未查询到列表");
            return;
        }

        Q1SdkOpenApi.queryProductsAsync(skuLists, "inapp", null);
    }

    public static void SetProductIds(String productIds, IQ1SdkProductsInfoCallback productsInfoCallback) {
        // The products callback is registered before validation, so for an empty list it stays
        // registered but nothing is dispatched.
        CallbackMgr.registerProductsInfo(productsInfoCallback);

        String[] productIdsList = productIds.split(";");
        if (productIdsList.length == 0) {
            Log.d(TAG, "SetProductIds:商品id列表为空，需检查游戏中传入参数");
            return;
        }

        //先查询本地缓存的商品信息
        GetCachedProductsWithProductIds(productIdsList);


    }


    /**
     * Answers through CallbackMgr.dispatchGetProductsInfoSuc with a JSON string whose status is 1
     * when every id has details, 2 when the store returned only some, and 0 when it returned none.
     * The cached path answers synchronously, the store query answers later from its callback.
     */
    public static void GetCachedProductsWithProductIds(String[] productIdsList) {

        JSONObject skuDetailsJsonList = new JSONObject();
        List<ProductDetail> sdkProductCache = Q1SdkOpenApi.queryCachedProducts(productIdsList);

        //检测获取到的商品缓存信息是否完整
        if (!(sdkProductCache.size() >= 0 && sdkProductCache.size() == productIdsList.length)) {

            LogUtils.d("no cached products");
            Q1SdkOpenApi.queryProductsAsync(productIdsList, "inapp", new ResultCallback<List<ProductDetail>>() {
                @Override
                public void onResult(List<ProductDetail> skuDetailsList) {
                    try {
                        if (skuDetailsList.size() > 0) {
                            // The query asks for all ids, so its items replace the partly cached
                            // ones, e.g. 3 ids with 1 cached and 3 fetched gives 3 and status 1.
                            sdkProductCache.clear();
                            sdkProductCache.addAll(skuDetailsList);
                            if (sdkProductCache.size() == productIdsList.length) {

                                // Status 1 adds the products array; status 2 and status 0 send
                                // only the status and message.
                                skuDetailsJsonList.put("status", 1);
                                skuDetailsJsonList.put("message", "获取成功");
                                ProductsInfoToJson(sdkProductCache, skuDetailsJsonList);
                            } else {

                                skuDetailsJsonList.put("message", "获取成功,但部分商品ID未获取到   游戏展示本地保底或重新查询");
                                skuDetailsJsonList.put("status", 2);
                            }
                        } else {
                            skuDetailsJsonList.put("message", "获取失败   sku为空或者商品缓存列表为空  需要重试查询");
                            skuDetailsJsonList.put("status", 0);


                        }
                        String skuDetailsResult = skuDetailsJsonList.toString();

                        Log.d(TAG, "sdk products json data:" + skuDetailsResult);
                        // The whole body runs in a try, so a JSON error here only logs and the
                        // game callback is not called.
                        CallbackMgr.dispatchGetProductsInfoSuc(skuDetailsResult);
                    } catch (Exception e) {
                        LogUtils.d("skuDetailsResult2Json error, " + e.getMessage());
                    }
                }
            });

        } else {

            try {
                LogUtils.d("use cached products");
                // All requested ids were cached, so status 1 is answered at once without a store
                // query.
                skuDetailsJsonList.put("status", 1);
                skuDetailsJsonList.put("message", "获取 缓存数据 成功");
                ProductsInfoToJson(sdkProductCache, skuDetailsJsonList);
                CallbackMgr.dispatchGetProductsInfoSuc(skuDetailsJsonList.toString());
            } catch (Exception e) {
                LogUtils.d("queryCachedProducts error, " + e.getMessage());
            }
            return;
        }
    }


    /**
     * Appends one JSON object per product to the "products" key of the given object. With
     * accumulate, a single product leaves "products" as one object, and only two or more make it
     * an array. An exception stops the loop, leaving the products already added.
     */
    public static void ProductsInfoToJson(List<ProductDetail> skuProductsInfoList, JSONObject skuDetailsJsonList) {
        try {
            for (int i = 0; i < skuProductsInfoList.size(); i++) {
                JSONObject detailsJson = new JSONObject();
                ProductDetail skuDetail = skuProductsInfoList.get(i);
                detailsJson.put("productId", skuDetail.getProductId());
                detailsJson.put("localePrice", skuDetail.getLocalePrice());
                // The symbol is the locale price with digits, dots, commas and spaces removed, and
                // amount keeps only digits, dots and commas, so "US$1,299.00" gives symbol "US$"
                // and amount "1,299.00".
                detailsJson.put("localCurrencySymbol", skuDetail.getLocalePrice().replaceAll("[\\d.,\\s]+", ""));
                detailsJson.put("amount", skuDetail.getLocalePrice().replaceAll("[^0-9.,]+", ""));
                // amount_sdk is the SDK's own amount value, kept next to the amount parsed from
                // the price text.
                detailsJson.put("amount_sdk", skuDetail.getAmount());
                detailsJson.put("currencyCode", skuDetail.getCurrencyCode());
                detailsJson.put("countryCode", skuDetail.getCountryCode());
                detailsJson.put("title", skuDetail.getLocalizedTitle());
                detailsJson.put("description", skuDetail.getLocalizedDescription());
                skuDetailsJsonList.accumulate("products", detailsJson);
            }

        } catch (Exception e) {
            LogUtils.d("ProductsInfoToJson error, " + e.getMessage());
        }
    }

    public static void logoutAccountAction(){
        // Separate from logout, which calls Q1SdkOpenApi.logout.
        Q1SdkOpenApi.logoutAccountAction();
    }

}
