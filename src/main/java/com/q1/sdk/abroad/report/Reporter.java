/*
 * Single shared entry point that turns activity lifecycle callbacks and named login, role, update
 * and payment actions into analytics events. Every named event method funnels into one of two
 * pipelines. trackStartEvent sends to BC_START and THINKING_SDK. trackUserEvent sends to BC_USER
 * and THINKING_SDK. Both pipelines merge the extra string with the extras map, wrap the sends in
 * GameDataManager save and clean calls, and forward the same EventParams to ThirdSdkReporter.
 * onCreate, onResume and onPause also emit their own THINKING_GAME events.
 */
package com.q1.sdk.abroad.report;

import com.q1.common.reporter.ReportApi;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.util.TimeUtils;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.report.util.ReportSpUtils;
import com.q1.sdk.abroad.reportV2.ReportManager;
import com.q1.sdk.abroad.reportV2.ReportUtils;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;
import com.q1.sdk.abroad.util.Q1SpUtils;

import java.util.Map;

public class Reporter {

    /**
     * Lazily created sole instance; the constructor is private, so getInstance is the only way to
     * obtain it.
     */
    private static Reporter sReporterSdk;

    private Reporter() {

    }

    /**
     * Double-checked creation: the outer null check skips locking once the instance exists, and
     * the inner check stops two threads that both saw null from each creating one.
     */
    public static Reporter getInstance() {
        if (sReporterSdk == null) {
            synchronized (Reporter.class) {
                if (sReporterSdk == null) {
                    sReporterSdk = new Reporter();
                }
            }
        }
        return sReporterSdk;
    }

    public void onCreate() {
        // Builds the extra in the K=V; form that EventParams.extra documents, e.g. a start count
        // of 3 gives "startNum=3;".
        String extra = "startNum=" + Q1SpUtils.getStartNum() + ";";
        trackStartEvent(new EventParams.Builder()
                .action("onCreate")
                .extra(extra).build());
        // A separate event goes straight to THINKING_GAME, outside the start pipeline, carrying
        // the first-launch flag from ReportSpUtils.
        ReportApi.action("on_start")
                .params("isfirst", ReportSpUtils.isFirst())
                .target(ReportTarget.THINKING_GAME)
                .track();
    }

    /**
     * onRestart, onStart, onStop and onDestroy are empty hooks; only onCreate, onResume and
     * onPause report anything.
     */
    public void onRestart() {
    }

    public void onStart() {
    }

    public void onResume() {
        trackStartEvent(new EventParams.Builder()
                .action("onResume").build());
        ReportApi.action("on_resume")
                .target(ReportTarget.THINKING_GAME)
                .track();
    }

    public void onPause() {
        trackStartEvent(new EventParams.Builder()
                .action("onPause").build());
        ReportApi.action("on_pause")
                .target(ReportTarget.THINKING_GAME)
                .track();
        // Sets the latest_appendtime user property on THINKING_GAME to the current time on each
        // pause.
        ReportManager.getInstance().thinkingAttributesBuilder().setUserSet("latest_appendtime", TimeUtils.currentTime())
                .addThinking(ReportTarget.THINKING_GAME).userSet();
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void trackStartEvent(EventParams params) {
        // Merges two property sources: first the extra string decomposed by ReportUtils, then the
        // extras map, whose entries replace any same-named key from the string because putAll runs
        // second.
        Map<String, Object> map = ReportUtils.decomposeExtra(params.getExtra());
        // EventParams.getExtras lazily creates an empty map, so this check always passes, and the
        // call leaves params holding a non-null extras map.
        if (params.getExtras() != null) {
            map.putAll(params.getExtras());
        }
        // saveIfNeed runs before any send, and cleanIfNeed runs only after both the ReportApi send
        // and the ThirdSdkReporter forwarding. Both reports therefore happen between the two
        // calls.
        GameDataManager.getInstance().saveIfNeed(params);
        ReportApi.action(params.getAction())
                .target(ReportTarget.BC_START)
                .target(ReportTarget.THINKING_SDK)
                .ext(map)
                .track();
        // Third-party forwarding receives the original EventParams, not the merged map.
        ThirdSdkReporter.getInstance().trackStartEvent(params);
        GameDataManager.getInstance().cleanIfNeed(params);
    }

    /**
     * Same pipeline as trackStartEvent except for the BC_USER target and
     * ThirdSdkReporter.trackUserEvent. Keep the two in step when changing the merge step or the
     * save/clean order.
     */
    public void trackUserEvent(EventParams params) {
        Map<String, Object> map = ReportUtils.decomposeExtra(params.getExtra());
        if (params.getExtras() != null) {
            map.putAll(params.getExtras());
        }
        GameDataManager.getInstance().saveIfNeed(params);
        ReportApi.action(params.getAction())
                .target(ReportTarget.BC_USER)
                .target(ReportTarget.THINKING_SDK)
                .ext(map)
                .track();
        ThirdSdkReporter.getInstance().trackUserEvent(params);
        GameDataManager.getInstance().cleanIfNeed(params);
    }

    /**
     * Update events hand the caller's extra string over unparsed; trackStartEvent splits it into
     * properties.
     */
    public void trackUpdateError(String extra) {
        trackStartEvent(new EventParams.Builder()
                .action("updateError")
                .extra(extra).build());
    }

    public void trackUpdateBegin(String extra) {
        trackStartEvent(new EventParams.Builder()
                .action("updateBegin")
                .extra(extra).build());
    }

    public void trackUpdateEnd(String extra) {
        trackStartEvent(new EventParams.Builder()
                .action("updateEnd")
                .extra(extra).build());
    }

    /**
     * 用户登入操作
     */
    public void trackSdkLogin(EventParams params) {
        // These wrappers overwrite the action on the caller's own EventParams, so an object reused
        // after this call still carries "sdkLogin".
        params.setAction("sdkLogin");
        trackUserEvent(params);
    }

    /**
     * 用户登入错误
     */
    public void trackSdkLoginError(EventParams params) {
        params.setAction("sdkLoginError");
        trackUserEvent(params);
    }

    public void trackLevelUp(EventParams params) {
        params.setAction("upgrade");
        trackUserEvent(params);
    }

    /**
     * 角色登入游戏
     */
    public void trackRoleLogin(EventParams roleEntity) {
        roleEntity.setAction("login");
        trackUserEvent(roleEntity);
    }

    /**
     * 角色登出
     */
    public void trackRoleLogout(EventParams roleEntity) {
        roleEntity.setAction("logout");
        trackUserEvent(roleEntity);

    }

    /**
     * 角色创建
     */
    public void trackCreateRole(EventParams roleEntity) {
        roleEntity.setAction("create");
        trackUserEvent(roleEntity);
    }

    /**
     * 角色登录错误
     */
    public void trackRoleLoginError(EventParams roleEntity) {
        roleEntity.setAction("loginError");
        trackUserEvent(roleEntity);
    }

    /**
     * 选择区服
     */
    public void trackSelectServer(EventParams serverEntity) {
        serverEntity.setAction("selectServer");
        trackUserEvent(serverEntity);
    }

    /**
     * 用户登入
     */
    public void trackUserLogin(EventParams params) {
        params.setAction("userLogin");
        trackUserEvent(params);
    }

    /**
     * 用户登录失败
     */
    public void trackUserLoginError(EventParams params) {
        params.setAction("userLoginError");
        trackUserEvent(params);
    }

    /**
     * 用户点击支付
     */
    public void trackPayBegin(EventParams params) {
        params.setAction("payBegin");
        trackUserEvent(params);
    }

    /**
     * 用户支付
     */
    public void trackPayEnd(EventParams params) {
        params.setAction("payEnd");
        trackUserEvent(params);
    }

    /**
     * 服务成功创建订单
     */
    public void trackPayOrderSuc(EventParams params){
        params.setAction("payOrderSuc");
        trackUserEvent(params);
    }
    /**
     * 服务创建订单失败
     */
    public void trackPayOrderFail(EventParams params){
        params.setAction("payOrderFail");
        trackUserEvent(params);
    }

    public void trackPayCheckOk(EventParams params){
        params.setAction("payCheckOk");
        trackUserEvent(params);
    }
    public void trackPayCheckError(EventParams params){
        params.setAction("payCheckError");
        trackUserEvent(params);
    }
    public void trackGoogleLaunch(EventParams params){
        params.setAction("googleLaunch");
        trackUserEvent(params);
    }
    public void trackGooglePending(EventParams params){
        params.setAction("payPendingGoogle");
        trackUserEvent(params);
    }


    public void trackGooglePurchased(EventParams params){
        params.setAction("googlePurchased");
        trackUserEvent(params);
    }

    /**
     * 订阅模式
     */
    public void trackGoogleSubs(EventParams params){
        params.setAction("googleSubs");
        trackUserEvent(params);
    }
    /**
     * 订单下发
     */
    public void trackGoogleDispatch(EventParams params){
        params.setAction("googleDispatch");
        trackUserEvent(params);
    }





    /**
     * 支付取消
     */
    public void trackPayCancel(EventParams params) {
        params.setAction("payCancel");
        trackUserEvent(params);
    }

    /**
     * 支付错误
     */
    public void trackPayError(EventParams params) {
        params.setAction("payError");
        trackUserEvent(params);
    }

    /**
     * 用户登出
     */
    public void trackLogout() {
        // Built with no identity fields, so only the action name and whatever decomposeExtra
        // yields for a null extra are reported.
        EventParams params = new EventParams.Builder().action("sdkLogout").build();
        trackUserEvent(params);
    }

    public void adCheck(){
        trackStartEvent(new EventParams.Builder()
                .action("adCheck").build());
    }

    public void openSdk() {
        trackStartEvent(new EventParams.Builder()
                .action("openSDK").build());
    }

    public void openSdkError(String errCode) {
        // The error code is passed in the extra slot, the same string that carries K=V; pairs
        // elsewhere.
        trackStartEvent(new EventParams.Builder()
                .action("openSdkError")
                .extra(errCode).build());
    }
}
