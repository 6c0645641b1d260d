/*
 * Base for channel pay managers: subclasses implement pay and queryPurchase, and the product query
 * methods here report failure or return null. applyOrder is the shared ordering step. It turns the
 * game's PayParams into a PaymentInfo, validates it and posts the order through HttpHelper. On
 * success the payment gets its SDK order id and wrapped extra before onOrdered runs; a retry
 * request posts the same order again.
 */
package com.q1.sdk.abroad.manager;

import android.content.Intent;

import bolts.CancellationTokenSource;

import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.callback.QueryDetailCallback;
import com.q1.sdk.abroad.callback.QueryProductInfoCallback;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.entity.OrderEntity;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.pay.common.DefaultOrderCallback;
import com.q1.sdk.abroad.pay.common.PayCallback;
import com.q1.sdk.abroad.pay.common.PayReport;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.PaymentUtils;
import com.q1.sdk.abroad.util.LogUtils;

/**
 * 渠道支付管理基类。The product queries belong to Google Play, so a channel answers them as failed.
 */
public abstract class PayManager implements Resultable {

    public abstract void pay(PayParams payParams, String payments, PaymentCallback paymentCallback);

    /**
     * 补单：查询并处理未完成的购买
     */
    public abstract void queryPurchase();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Reports failure with -1 at once; unlike querySkuDetailsAsync, it does not check the callback
     * for null.
     */
    public void querySkuDetailsById(String productId, QueryDetailCallback queryDetailCallback) {
        queryDetailCallback.failed(-1);
    }

    /**
     * Returns null, so callers must handle a channel that has no cached products.
     */
    public ProductCachedResult getCachedProducts(String[] productIds) {
        return null;
    }

    public ProductCachedResult getCachedProducts() {
        return null;
    }

    public void querySkuDetailsAsync(String[] productIds, String skuType, QueryProductInfoCallback queryProductInfoCallback) {
        if (queryProductInfoCallback != null) {
            queryProductInfoCallback.onFailed(-1, "not supported by this pay channel");
        }
    }

    /**
     * Builds the payment from the game's params, checks it and places the SDK order; onOrdered gets
     * the payment once it carries its SDK order id. Invalid input ends with code 2002.
     */
    protected static void applyOrder(PayParams payParams, int payType, PaymentCallback paymentCallback,
                                     final ResultCallback<PaymentInfo> onOrdered) {
        final PaymentInfo paymentInfo = PaymentUtils.createPaymentInfo(payParams);
        paymentInfo.setPayType(payType);
        paymentInfo.setPlatform(PaymentUtils.getPlatform(payType));
        // checkInvalid returns null for a valid payment and otherwise the reason, which is
        // appended to the failure message.
        String checkMsg = paymentInfo.checkInvalid();
        if (checkMsg != null) {
            PayCallback.with(payType).params(paymentInfo).callback(paymentCallback)
                    .fail(CommConstants.CODE_PAY_INVALID_PARAMS, "Game input invalid params, msg: " + checkMsg);
            return;
        }
        DefaultOrderCallback<OrderEntity> callback = new DefaultOrderCallback<OrderEntity>(paymentInfo) {
            @Override
            protected void orderFail(String message) {
            }

            @Override
            protected void orderSuc(String sdkOrderID) {
                LogUtils.d("支付流程", "成功提交SDK平台订单, SDK订单号 = " + sdkOrderID);
                // Order matters: the SDK order id is set before wrapperOrderInfo builds extra, so
                // it sees the id, and both are set before onOrdered receives the payment.
                paymentInfo.setSdkOrderID(sdkOrderID);
                paymentInfo.setExtra(PaymentUtils.wrapperOrderInfo(paymentInfo));
                onOrdered.onResult(paymentInfo);
            }

            @Override
            protected void startRetry(int retryCount) {
                // Reposts the same payment with this same callback, so each retry reuses the
                // original order data; retryCount isn't used here.
                order(paymentInfo, this);
            }
        };
        // First attempt; any later attempts come from startRetry.
        order(paymentInfo, callback);
    }

    private static void order(PaymentInfo paymentInfo, DefaultOrderCallback<OrderEntity> callback) {
        // Every attempt, each retry included, tracks a payOrder event before the request.
        PayReport.track(paymentInfo, "payOrder");
        // A fresh CancellationTokenSource is made per request and not kept, so nothing in this
        // class cancels it.
        HttpHelper.order(paymentInfo.getPayType(), paymentInfo.getServerId(), paymentInfo.getUserId(),
                paymentInfo.getRoleId(), paymentInfo.getMoney(), paymentInfo.getOrderItem(), paymentInfo.getOrderNo(),
                paymentInfo.getOrderSign(), paymentInfo.getCurrencyType(), paymentInfo.getPayNotifyUrl(),
                paymentInfo.getDeveloperPayload(), callback, new CancellationTokenSource());
    }
}
