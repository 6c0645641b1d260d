/*
 * Static entry points through which a game platform drives the SDK. Lifecycle, login, pay,
 * web-page, permission and configuration calls delegate to the Q1Sdk shared instance. The
 * resource-update, login, role, level and payment tracking calls go to the Reporter singleton,
 * trackEvent goes to ReportDataHelper, and third-party events go to ThirdSdkReporter. Apart from
 * initChannelSDK and pay, every method is a one-line delegation; pay chooses a pay type from the
 * configured channel before it starts the payment.
 */
package com.q1.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.android.game.sdk.GameSdk;
import com.q1.sdk.abroad.callback.PermissionCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Configuration;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.SdkConfig;
import com.q1.sdk.abroad.entity.ThirdAdReport;
import com.q1.sdk.abroad.entity.ThirdGameReport;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.ThirdSdkReporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.Q1Utils;

import java.util.Map;

/**
 * @description: SDK供平台集成的入口
 */
public class Q1PlatformSDK {

    /**
     * 初始化渠道SDK（GameSDK核心库），类不存在时跳过
     */
    public static void initChannelSDK(Context application) {
        // Class.forName probes for GameSdk first. If the class is absent, the
        // ClassNotFoundException is printed and init is skipped, while any other exception from
        // GameSdk.init propagates to the caller.
        try {
            Class.forName("com.android.game.sdk.GameSdk");
            GameSdk.init(application);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Activity and SdkConfig reach Q1Sdk here; the other lifecycle forwards below take no
     * Activity.
     */
    public static void onCreate(Activity activity, SdkConfig sdkConfig) {
        Q1Sdk.sharedInstance().onCreate(activity, sdkConfig);
    }

    public static void onStart() {
        Q1Sdk.sharedInstance().onStart();
    }

    public static void onResume() {
        Q1Sdk.sharedInstance().onResume();
    }

    public static void onPause() {
        Q1Sdk.sharedInstance().onPause();
    }

    public static void onStop() {
        Q1Sdk.sharedInstance().onStop();
    }

    public static void onDestroy() {
        Q1Sdk.sharedInstance().onDestroy();
    }


    public static void onRestart() {
        Q1Sdk.sharedInstance().onRestart();
    }

    /**
     * Each lifecycle method below forwards its argument unchanged, with no state of its own in
     * this class.
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
        Q1Sdk.sharedInstance().onWindowFocusChanged(hasFocus);
    }

    public static void onNewIntent(Intent intent) {
        Q1Sdk.sharedInstance().onNewIntent(intent);
    }

    /**
     * 用于获取三方用户信息
     */
    public static String getThirdUserInfo() {
        return Q1Sdk.sharedInstance().getThirdUserInfo();
    }

    public static void enterGameMain() {
        Q1Sdk.sharedInstance().enterGameMain();
    }

    /**
     * Third-party ad and game reports are routed to Q1Sdk.adReport and Q1Sdk.gameReport, which
     * have different names from these methods.
     */
    public static void thirdAdReport(ThirdAdReport thirdAdReport) {
        Q1Sdk.sharedInstance().adReport(thirdAdReport);
    }

    public static void thirdGameReport(ThirdGameReport thirdGameReport) {
        Q1Sdk.sharedInstance().gameReport(thirdGameReport);
    }

    public static void platformEventReport(String eventName, Map<String, String> map) {
        Q1Sdk.sharedInstance().platformEventReport(eventName, map);
    }

    public static void login() {
        Q1Sdk.sharedInstance().login();
    }

    /**
     * The switch maps several channels onto one pay type through fall-through. For example,
     * CHANNEL_AW_V3 falls into the CHANNEL_AW case and sets PAY_TYPE_AW, and CHANNEL_TW_NEW shares
     * PAY_TYPE_TW with CHANNEL_TW. A channel not listed hits default and leaves the current pay
     * type unchanged.
     */
    public static void pay(PayParams payParams) {
        //根据不同渠道设置不同的支付模式
        switch (Q1Sdk.sharedInstance().getConfig().getChannelType()){
            case CommConstants.CHANNEL_AW:
            case CommConstants.CHANNEL_AW_V3:
                Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_AW);
                break;
            case CommConstants.CHANNEL_SN:
                Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_SN);
                break;
            case CommConstants.CHANNEL_TW:
            case CommConstants.CHANNEL_TW_NEW:
                Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_TW);
                break;
            case CommConstants.CHANNEL_SH:
                Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_SH);
                break;
            case CommConstants.CHANNEL_TW_V3:
                Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_TW_V3);
                break;
            default:
                break;
        }
        // pay runs after setPayType, so it sees the type chosen just above for the listed
        // channels.
        Q1Sdk.sharedInstance().pay(payParams);
    }

    public static String getUuid() {
        // The UUID comes from Q1Utils rather than from the Q1Sdk instance.
        return Q1Utils.uuid();
    }

    public static void setApplication(Application application){
        // AdvertiseManager.init passes the Application to Q1Sdk the same way, so either call
        // supplies it.
        Q1Sdk.sharedInstance().setApplication(application);
    }

    public static void openUrl(String url,boolean full){
        Q1Sdk.sharedInstance().openUrl(url,full);
    }

    /**
     * This overload adds a toolbar flag; the two-argument form leaves that choice to Q1Sdk.
     */
    public static void openUrl(String url,boolean full,boolean hasToolbar){
        Q1Sdk.sharedInstance().openUrl(url,full,hasToolbar);
    }

    public static void logout(){
        Q1Sdk.sharedInstance().logout();
    }

    public static void binding(){
        Q1Sdk.sharedInstance().binding();
    }

    public static boolean isEmulator(){
        return Q1Sdk.sharedInstance().isEmulator();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        // The request and result codes and the Intent are forwarded unchanged for Q1Sdk to
        // interpret.
        Q1Sdk.sharedInstance().onActivityResult(requestCode,resultCode,data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // The permission arrays are passed through as given; matching them to requestCode is left
        // to Q1Sdk.
        Q1Sdk.sharedInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    public static Configuration getConfiguration() {
        return Q1Sdk.sharedInstance().getConfiguration();
    }

    /**
     * 申请android动态权限
     */
    public static void requestPermissions(String tag, String[] permissions, PermissionCallback callback) {
        // The tag, permissions and callback go to Q1Sdk together; how and when the callback fires
        // is decided there.
        Q1Sdk.sharedInstance().requestPermissions(tag, permissions, callback);
    }

    public static void setEnvironment(int env) {
        Q1Sdk.sharedInstance().setEnvironment(env);
    }

    public static void openH5Url(String url) {
        Q1Sdk.sharedInstance().openH5Url(url);
    }

    public static void openH5Url(String url, boolean isHideStatusBar) {
        Q1Sdk.sharedInstance().openH5Url(url, isHideStatusBar);
    }


    /**
     * @param manifestPermission permissions
     * @return true if all permissions are granted, false otherwise.
     */
    public static boolean hasPermission(String... manifestPermission) {
        return Q1Sdk.sharedInstance().hasPermission(manifestPermission);
    }

    /**
     * 资源更新开始
     */
    public static void trackUpdateBegin(String channel){
        // The resource-update events take plain strings, a channel for the start and a parameter
        // string for the end and error events, unlike the EventParams used by the events further
        // down.
        Reporter.getInstance().trackUpdateBegin(channel);
    }
    /**
     * 资源更新结束
     */
    public static void trackUpdateEnd(String param){
        Reporter.getInstance().trackUpdateEnd(param);
    }
    /**
     * 资源更新错误
     */
    public static void trackUpdateError(String param){
        Reporter.getInstance().trackUpdateError(param);
    }
    /**
     * 账号登录
     */
    public static void trackUserLogin(EventParams eventParams){
        // The login, server, role and level events all hand their EventParams to the Reporter
        // singleton without changes.
        Reporter.getInstance().trackUserLogin(eventParams);
    }
    /**
     * 游戏登录页-登录失败
     */
    public static void trackUserLoginError(EventParams eventParams){
        Reporter.getInstance().trackUserLoginError(eventParams);
    }
    /**
     * 大区选择
     */
    public static void trackSelectServer(EventParams eventParams){
        Reporter.getInstance().trackSelectServer(eventParams);
    }
    /**
     * 账号首次进服
     */
    public static void trackCreateRole(EventParams eventParams){
        Reporter.getInstance().trackCreateRole(eventParams);
    }
    /**
     * 角色登录
     */
    public static void trackRoleLogin(EventParams eventParams){
        Reporter.getInstance().trackRoleLogin(eventParams);
    }
    /**
     * 角色登出
     */
    public static void trackRoleLogout(EventParams eventParams){
        Reporter.getInstance().trackRoleLogout(eventParams);
    }
    /**
     * 玩家等级变化
     */
    public static void trackLevelUp(EventParams eventParams){Reporter.getInstance().trackLevelUp(eventParams);}
    /**
     * 开始游戏事件
     */
    public static void trackStartEvent(EventParams eventParams){Reporter.getInstance().trackStartEvent(eventParams);}
    /**
     * 其他用户游戏事件
     */
    public static void trackUserEvent(EventParams eventParams){Reporter.getInstance().trackUserEvent(eventParams);}
    /**
     * trackEvent
     */
    public static void trackEvent(String eventName,String eventParams){
        // Unlike the other track methods, this one takes the event parameters as a single string
        // and hands them to ReportDataHelper instead of Reporter.
        ReportDataHelper.track(eventName,eventParams);}
    /**
     * 支付开始
     */
    public static void trackPayBegin(EventParams eventParams){
        // The four payment events mark begin, end, cancel and error; each is reported separately,
        // so callers report each stage themselves.
        Reporter.getInstance().trackPayBegin(eventParams);}
    /**
     * 支付结束
     */
    public static void trackPayEnd(EventParams eventParams){
        Reporter.getInstance().trackPayEnd(eventParams);}
    /**
     * 支付被取消
     */
    public static void trackPayCancel(EventParams eventParams){
        Reporter.getInstance().trackPayCancel(eventParams);}
    /**
     * 支付发生错误
     */
    public static void trackPayError(EventParams eventParams){
        Reporter.getInstance().trackPayError(eventParams);}

    /**
     * 三方事件上报
     */
    public static void trackThirdReporter(EventParams eventParams){
        // Third-party events go through ThirdSdkReporter, not through Reporter or the ad wrappers.
        ThirdSdkReporter.getInstance().trackEvent(eventParams);
    }

}
