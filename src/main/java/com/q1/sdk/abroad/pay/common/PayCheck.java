/*
 * Sends a finished Google purchase to the SDK server for confirmation and, once it is confirmed,
 * finalizes it with Google: a one-time product is consumed, and a subscription is handed to
 * BillingClientUtils.subsPurchase. Both entry points share ext for the order data sent along and
 * confirmCallback for the answer. confirmCallback updates the PaymentInfo's check flag and state,
 * reports the check event and then tells the caller. Consumption is asynchronous and only
 * reported; the caller's result reflects the server check alone.
 */
package com.q1.sdk.abroad.pay.common;

import android.text.TextUtils;

import bolts.CancellationTokenSource;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.q1.sdk.abroad.callback.RequestCallback;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.pay.google.BillingClientUtils;
import com.q1.sdk.abroad.pay.google.GooglePay;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Google 订单服务端校验：服务端确认（发货）成功后消耗该商品（订阅则确认该订阅）。
 */
public class PayCheck {

    public static void orderConfirm(final PaymentInfo paymentInfo, final ResultCallback<Boolean> resultCallback) {
        LogUtils.d("支付流程", "开始向服务端校验 Google 订单, 游戏订单号 = " + paymentInfo.getOrderNo());
        // The purchase JSON and signature are read from paymentInfo, which
        // BillingClientConvertUtils fills from the Purchase. Each request gets a fresh
        // cancellation source that nothing here cancels.
        HttpHelper.googleOrderConfirm(paymentInfo.getPlatformPurchaseData(), paymentInfo.getPlatformDataSignature(),
                ext(paymentInfo), confirmCallback(paymentInfo, "订单", new Runnable() {
                    @Override
                    public void run() {
                        consume(paymentInfo);
                    }
                }, resultCallback), new CancellationTokenSource());
    }

    /**
     * 订阅订单服务端校验：服务端确认成功后确认（acknowledge）该订阅。
     */
    public static void subsOrderConfirm(final PaymentInfo paymentInfo, final Purchase purchase,
                                        final ResultCallback<Boolean> resultCallback) {
        // Unlike orderConfirm, the purchase data and signature come straight from the Purchase
        // object rather than from paymentInfo.
        HttpHelper.subsOrderConfirm(purchase.getOriginalJson(), purchase.getSignature(), ext(paymentInfo),
                confirmCallback(paymentInfo, "订阅", new Runnable() {
                    @Override
                    public void run() {
                        BillingClientUtils.subsPurchase(paymentInfo, purchase);
                    }
                }, resultCallback), new CancellationTokenSource());
    }

    /**
     * A non-empty game extra is sent as is; otherwise a JSON holding only the SDK order id is
     * built, e.g. {"sdkOrderID":"S1"}.
     */
    private static String ext(PaymentInfo paymentInfo) {
        return TextUtils.isEmpty(paymentInfo.getExtra())
                ? PaymentUtils.wrapperOrderInfo(paymentInfo) : paymentInfo.getExtra();
    }

    /** The server's answer: on success {@code confirmed} runs (consume or acknowledge), then the caller hears it. */
    private static RequestCallback<BaseRespEntity> confirmCallback(final PaymentInfo paymentInfo, final String what,
                                                                   final Runnable confirmed,
                                                                   final ResultCallback<Boolean> resultCallback) {
        return new RequestCallback<BaseRespEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseRespEntity baseRespEntity) {
                LogUtils.i("支付流程", "服务端校验 Google " + what + "成功, 游戏订单号 = " + paymentInfo.getOrderNo());
                paymentInfo.setCheckOk(true);
                Reporter.getInstance().trackPayCheckOk(PaymentUtils.createEventParams(paymentInfo));
                // For a product, consumeAsync only starts here, so a true result means the server
                // confirmed, not that Google has consumed it.
                confirmed.run();
                if (resultCallback != null) {
                    resultCallback.onResult(true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.w("支付流程", "服务端校验 Google " + what + "失败, code = " + code + ", msg = " + msg);
                // On a failed check nothing is consumed or acknowledged, so the purchase is left
                // unfinalized and the state records the check failure.
                paymentInfo.setCheckOk(false);
                paymentInfo.setState(PaymentInfo.State.PURCHASED_CHECK_FAIL);
                Reporter.getInstance().trackPayCheckError(PaymentUtils.createEventParams(paymentInfo));
                if (resultCallback != null) {
                    resultCallback.onResult(false);
                }
            }

            @Override
            public void onFinish() {
            }
        };
    }

    private static void consume(final PaymentInfo paymentInfo) {
        // Without a GooglePay manager or billing client, the consume is skipped silently with no
        // report.
        GooglePay googlePay = Q1Sdk.sharedInstance().getManager("googlePay");
        BillingClient billingClient = googlePay == null ? null : googlePay.getBillingClient();
        if (billingClient == null) {
            return;
        }
        ReportHelper.track("purchaseConsume", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
        String purchaseToken;
        try {
            // The token is read from the stored purchase JSON; data that cannot be parsed skips
            // the consume and is only logged.
            purchaseToken = new JSONObject(paymentInfo.getPlatformPurchaseData()).optString("purchaseToken");
        } catch (JSONException e) {
            LogUtils.w("支付流程", "Google 订单数据无法解析, 不消耗: " + e.getMessage());
            return;
        }
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Only an OK response moves the state on; on any other code the state is left
                    // unchanged and the code and debug message are reported.
                    paymentInfo.setState(PaymentInfo.State.PURCHASED_AND_ACKNOWLEDGED);
                    ReportHelper.track("purchaseConsumeSuc", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
                } else {
                    HashMap<String, Object> map = PaymentUtils.wrapperPayExtraToMap(paymentInfo);
                    map.put("responseCode", billingResult.getResponseCode());
                    map.put("msg", billingResult.getDebugMessage());
                    ReportHelper.track("purchaseConsumeFail", map);
                }
            }
        });
    }
}
