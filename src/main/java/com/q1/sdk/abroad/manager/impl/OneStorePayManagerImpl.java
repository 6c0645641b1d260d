/*
 * Sells through ONE store. pay creates the order through applyOrder and buys the product with the
 * order's extra attached. confirm sends the purchase data, the signature and that extra to the
 * server. Only after the server accepts is the purchase consumed and the game's payment ended.
 * queryPurchase runs confirm over every owned purchase with no PaymentInfo, so a product left
 * unconsumed by a failed check is delivered later without telling the game.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;

import bolts.CancellationTokenSource;

import com.onestore.iap.OneStoreIap;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.pay.common.PayCallback;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.PaymentUtils;
import com.q1.sdk.abroad.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * ONE store 支付：下单、购买、服务端校验（发货）后消耗。queryPurchase 补单未消耗的商品。
 */
public class OneStorePayManagerImpl extends PayManager {

    /**
     * The Activity argument is not used; construction only reports the init event.
     */
    public OneStorePayManagerImpl(Activity activity) {
        ReportHelper.track("os_pay_init_suc");
    }

    @Override
    public void pay(PayParams payParams, String payments, final PaymentCallback paymentCallback) {
        applyOrder(payParams, CommConstants.PAY_TYPE_ONESTORE, paymentCallback, new ResultCallback<PaymentInfo>() {
            @Override
            public void onResult(final PaymentInfo paymentInfo) {
                // The extra travels with the purchase, so payload can read it back from the
                // purchase data when the purchase is restored.
                OneStoreIap.purchase(paymentInfo.getProductId(), paymentInfo.getExtra(), new OneStoreIap.PurchaseListener() {
                    @Override
                    public void onResult(int code, OneStoreIap.Purchase purchase) {
                        LogUtils.i("支付流程", "ONE store 支付结果, code = " + code);
                        if (code == OneStoreIap.SUCCESS) {
                            confirm(purchase, paymentInfo, paymentCallback);
                        } else {
                            // Every code other than SUCCESS reaches the game as a cancel.
                            PayCallback.with(paymentInfo.getPayType()).params(paymentInfo).callback(paymentCallback).cancel();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void queryPurchase() {
        OneStoreIap.obtainOwnedPurchases(new OneStoreIap.OwnedListener() {
            @Override
            public void onResult(List<OneStoreIap.Purchase> purchases) {
                for (OneStoreIap.Purchase purchase : purchases) {
                    LogUtils.d("支付流程", "ONE store 补单, purchaseData = " + purchase.getPurchaseData());
                    confirm(purchase, null, null);
                }
            }
        });
    }

    /**
     * 服务端校验，成功后消耗；paymentInfo is null when restoring, where no game payment waits.
     */
    private void confirm(final OneStoreIap.Purchase purchase, final PaymentInfo paymentInfo, final PaymentCallback paymentCallback) {
        // A live purchase uses its own extra; a restored one reads developerPayload from the
        // purchase JSON, which gives an empty string when that field is missing or the JSON does
        // not parse.
        String ext = paymentInfo != null ? paymentInfo.getExtra() : payload(purchase);
        HttpHelper.onestoreOrderConfirm(purchase.getPurchaseData(), purchase.getSignature(), ext, new DefaultRequestCallback<BaseRespEntity>() {
            @Override
            public void onSuccess(BaseRespEntity baseRespEntity) {
                // Consumed only after the server check; on error the purchase stays owned for the
                // next queryPurchase.
                OneStoreIap.consume(purchase.getPurchaseToken());
                ReportHelper.track("os_purchase_consume_suc");
                if (paymentInfo != null) {
                    PayCallback.with(paymentInfo.getPayType()).params(paymentInfo).callback(paymentCallback).end();
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.w("支付流程", "ONE store 订单服务端校验失败, code = " + code + ", msg = " + msg);
                ReportHelper.track("os_purchase_consume_fail", code, msg);
                // Only a live purchase reports the failure to the game; a restore error is just
                // logged and tracked.
                if (paymentInfo != null) {
                    PayCallback.with(paymentInfo.getPayType()).params(paymentInfo).callback(paymentCallback)
                            .fail(CommConstants.CODE_PAY_CHECK_FAIL, msg);
                }
            }
        }, new CancellationTokenSource());
    }

    /** The order info the purchase was made with (its developer payload). */
    private static String payload(OneStoreIap.Purchase purchase) {
        try {
            // optString returns an empty string when developerPayload is absent, matching the
            // catch branch for unparsable data.
            return new JSONObject(purchase.getPurchaseData()).optString("developerPayload");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
