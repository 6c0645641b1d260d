/*
 * Offers three recovery paths after a failed Google purchase: reconnect the billing service and
 * pay again, pay again for server-listed error codes, or restore an already owned product before
 * paying again. Each path first checks that the GooglePay manager and what it needs exist, then
 * claims the order through markRetry. A false return leaves the failure for the caller to handle.
 */
package com.q1.sdk.abroad.pay.google;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.MultiLanguage;
import com.q1.sdk.abroad.pay.common.PayCallback;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.SpUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Google 支付失败后的重试。Each method returns true when it takes over the flow; the flow then ends
 * with its own PayCallback. An order is retried at most once.
 */
public class BillingClientRetry {

    /**
     * Holds the order keys claimed in this process; entries are never removed, so a given order is
     * retried at most once until the app restarts.
     */
    private static final Set<String> retriedOrders = new HashSet<>();

    /**
     * 重新连接服务后再支付
     */
    public static boolean connectService2Pay(final PaymentInfo paymentInfo, int code, MultiLanguage msg) {
        final GooglePay googlePay = getGooglePay();
        // markRetry is checked last, so an order's one retry is only spent when the retry can
        // actually start.
        if (googlePay == null || googlePay.googleServiceConnect() == null || !markRetry(paymentInfo)) {
            return false;
        }
        LogUtils.d("支付流程", "Google 服务断开, 重新连接后再支付, code = " + code);
        googlePay.googleServiceConnect().retryConnect();
        googlePay.pay(paymentInfo);
        return true;
    }

    /**
     * 服务端下发的可重试错误码（SP "retryCode"，逗号分隔）内的错误再支付一次
     */
    public static boolean userRetry2Pay(PaymentInfo paymentInfo, int code, MultiLanguage msg) {
        // Example: a retryCode of 3, 6 splits into 3 and 6 after trimming, so code 6 retries; an
        // empty setting matches no code.
        String retryCodes = SpUtils.getString("retryCode", "");
        boolean retryable = false;
        for (String retryCode : retryCodes.split(",")) {
            if (TextUtils.equals(retryCode.trim(), String.valueOf(code))) {
                retryable = true;
            }
        }
        GooglePay googlePay = getGooglePay();
        if (!retryable || googlePay == null || !markRetry(paymentInfo)) {
            return false;
        }
        LogUtils.d("支付流程", "Google 支付失败, 重新支付, code = " + code + ", msg = " + msg.getLanguageToZN());
        googlePay.pay(paymentInfo);
        return true;
    }

    /**
     * 商品暂不可售：没有可打开的网页，交由失败回调
     */
    public static boolean webPage(PaymentInfo paymentInfo, int code) {
        return false;
    }

    /**
     * 商品已拥有：先补单已拥有的商品，再支付
     */
    public static boolean purchaseConsume2Pay(final PaymentInfo paymentInfo, final int code, final MultiLanguage msg) {
        final GooglePay googlePay = getGooglePay();
        // An owned subscription is not restored by the purchase check, so no answer would come.
        if (googlePay == null || googlePay.getBillingClient() == null
                || BillingClient.ProductType.SUBS.equals(paymentInfo.getProductType()) || !markRetry(paymentInfo)) {
            return false;
        }
        // A one-element array gives the anonymous callback a flag it can change.
        final boolean[] answered = {false};
        LogUtils.d("支付流程", "Google 商品已拥有, 先补单再支付, 商品ID = " + paymentInfo.getProductId());
        // Returns true before any answer arrives; the flow then ends through the callback below.
        BillingClientUtils.refreshPurchasesAsync(googlePay.getBillingClient(), paymentInfo.getProductType(),
                paymentInfo.getProductId(), paymentInfo.getSdkOrderID(), new ResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer result) {
                        // Only the first answer counts; one is sent per verified purchase.
                        if (answered[0]) {
                            return;
                        }
                        answered[0] = true;
                        if (result == 0) {
                            // 已拥有的商品已补单消耗，重新支付
                            googlePay.pay(paymentInfo);
                        } else if (result == 2) {
                            // 本订单已在 Google 完成
                            PayCallback.with(paymentInfo.getPayType()).params(paymentInfo).end();
                        } else {
                            // Any other result fails with the original code and message passed in.
                            PayCallback.with(paymentInfo.getPayType()).params(paymentInfo).fail(code, msg);
                        }
                    }
                });
        return true;
    }

    private static synchronized boolean markRetry(PaymentInfo paymentInfo) {
        // An absent id shows up as null in the key, e.g. null|A1, so orders are still told apart
        // by orderNo.
        String key = paymentInfo.getSdkOrderID() + "|" + paymentInfo.getOrderNo();
        // Set.add returns false for a key already present, which limits each order to one retry;
        // synchronized stops two concurrent claims from both succeeding.
        return retriedOrders.add(key);
    }

    private static GooglePay getGooglePay() {
        return Q1Sdk.sharedInstance().getManager("googlePay");
    }
}
