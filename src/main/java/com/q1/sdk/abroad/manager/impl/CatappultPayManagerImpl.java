/*
 * Pays through Catappult in three asynchronous steps. applyOrder creates the SDK order. The server
 * then turns money, currency, product, package name, user id, app id and SDK order id into a
 * payment URL. launch opens that URL with CatappultBilling. A SUCCESS result stores Catappult's
 * transaction id as the platform order id and ends the payment; any other result is reported as a
 * cancel.
 */
package com.q1.sdk.abroad.manager.impl;

import bolts.CancellationTokenSource;

import com.catappult.billing.CatappultBilling;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PayUrlEntity;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.pay.common.PayCallback;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;

/**
 * Catappult 支付：下单后向服务端获取支付链接并打开；发货由 Catappult 通知服务端完成。
 */
public class CatappultPayManagerImpl extends PayManager {

    @Override
    public void pay(PayParams payParams, String payments, final PaymentCallback paymentCallback) {
        applyOrder(payParams, CommConstants.PAY_TYPE_CATAPPULT, paymentCallback, new ResultCallback<PaymentInfo>() {
            @Override
            public void onResult(final PaymentInfo paymentInfo) {
                HttpHelper.createPayUrl(paymentInfo.getMoney(), paymentInfo.getCurrencyType(), paymentInfo.getProductId(),
                        Q1Sdk.sharedInstance().getApplication().getPackageName(), paymentInfo.getUserId(), MetaUtils.appId(),
                        paymentInfo.getSdkOrderID(), new DefaultRequestCallback<PayUrlEntity>() {
                            @Override
                            public void onSuccess(PayUrlEntity payUrlEntity) {
                                launch(payUrlEntity.getUrl(), paymentInfo, paymentCallback);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                LogUtils.w("支付流程", "获取 Catappult 支付链接失败, code = " + code + ", msg = " + msg);
                                // A failed URL request never opens Catappult and reports
                                // CODE_PAY_LAUNCH_FAIL with the server's message.
                                PayCallback.with(paymentInfo.getPayType()).params(paymentInfo).callback(paymentCallback)
                                        .fail(CommConstants.CODE_PAY_LAUNCH_FAIL, msg);
                            }
                        }, new CancellationTokenSource());
            }
        });
    }

    private void launch(String url, final PaymentInfo paymentInfo, final PaymentCallback paymentCallback) {
        LogUtils.d("支付流程", "打开 Catappult 支付链接: " + url);
        CatappultBilling.launch(url, new CatappultBilling.PaymentListener() {
            @Override
            public void onResult(int code, String transactionId) {
                LogUtils.i("支付流程", "Catappult 支付结果, code = " + code + ", transactionId = " + transactionId);
                if (code == CatappultBilling.SUCCESS) {
                    // Set before end() so the paymentInfo handed to PayCallback already holds
                    // Catappult's transaction id.
                    paymentInfo.setPlatformOrderId(transactionId);
                    PayCallback.with(paymentInfo.getPayType()).params(paymentInfo).callback(paymentCallback).end();
                } else {
                    // Any code other than SUCCESS, errors included, reaches the game as a cancel
                    // rather than a fail.
                    PayCallback.with(paymentInfo.getPayType()).params(paymentInfo).callback(paymentCallback).cancel();
                }
            }
        });
    }

    /**
     * A web payment is delivered by Catappult's notice to the server, so nothing waits on the device.
     */
    @Override
    public void queryPurchase() {
    }
}
