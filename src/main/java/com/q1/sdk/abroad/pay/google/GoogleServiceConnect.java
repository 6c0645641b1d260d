/*
 * Opens the connection to the Play billing service and routes the outcome to the subclass hooks. A
 * setup result of OK is tracked as gl_pay_init_suc and passed to connectSuc. Any other code is
 * tracked with its debug message and passed to connectFailed. A later loss of the service calls
 * disconnected.
 */
package com.q1.sdk.abroad.pay.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.util.LogUtils;

/**
 * Google Play 结算服务连接
 */
public abstract class GoogleServiceConnect {

    public abstract void retryConnect();

    public abstract void connectSuc(int responseCode);

    public abstract void connectFailed(int code, String message);

    public abstract void disconnected();

    /**
     * Each call registers a new listener, and the hooks run later from the billing client's
     * callbacks rather than inside this call.
     */
    public void startConnect(BillingClient billingClient) {
        LogUtils.d("支付开发者提示", "开始连接 Google Service");
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int code = billingResult.getResponseCode();
                LogUtils.d("支付开发者提示", "Google Service 连接结果, responseCode = " + code + ", debugMessage = " + billingResult.getDebugMessage());
                if (code == BillingClient.BillingResponseCode.OK) {
                    ReportHelper.track("gl_pay_init_suc");
                    connectSuc(code);
                } else {
                    ReportHelper.track("gl_pay_init_fail", code, billingResult.getDebugMessage());
                    // The code and the debug message both go to the subclass, so it can decide
                    // whether to call retryConnect.
                    connectFailed(code, billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtils.w("支付开发者提示", "Google Service 连接断开");
                // This call only gives notice of the drop; any reconnect is left to the subclass's
                // disconnected.
                disconnected();
            }
        });
    }
}
