/*
 * Runs Amazon in-app purchases. pay creates the SDK order through applyOrder and starts
 * PurchasingService.purchase for the returned product. On success it stores the order's extra
 * under the receipt id, then confirm sends the receipt and that extra to the server. Amazon is
 * told of fulfillment, and the stored extra removed, only after the server accepts, so a receipt
 * whose check fails stays undelivered. queryPurchase confirms every receipt Amazon returns, with
 * no PaymentInfo or callback, so restored receipts never reach the game.
 */
package com.q1.sdk.abroad.manager.impl;

import bolts.CancellationTokenSource;

import com.amazon.device.iap.PurchasingService;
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
import com.q1.sdk.abroad.util.SpUtils;

import java.util.List;

/**
 * 亚马逊支付：下单、购买、服务端校验（发货）后确认交付。queryPurchase 补单未交付的收据。
 */
public class AmazonPayManagerImpl extends PayManager {

    /** Prefix of the kept order info of a bought receipt, sent again when it is restored (after a restart too). */
    private static final String RECEIPT_ORDER = "am_receipt_order_";

    public AmazonPayManagerImpl() {
        ReportHelper.track("am_pay_init_suc");
    }

    @Override
    public void pay(PayParams payParams, String payments, final PaymentCallback paymentCallback) {
        applyOrder(payParams, CommConstants.PAY_TYPE_AMAZON, paymentCallback, new ResultCallback<PaymentInfo>() {
            @Override
            public void onResult(final PaymentInfo paymentInfo) {
                ReportHelper.track("am_launch_purchase_service", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
                PurchasingService.purchase(paymentInfo.getProductId(), new PurchasingService.PurchaseListener() {
                    @Override
                    public void onPurchaseResponse(int status, PurchasingService.Receipt receipt) {
                        LogUtils.i("支付流程", "亚马逊支付结果, status = " + status);
                        if (status == PurchasingService.SUCCESSFUL) {
                            // Stored before the server check so that, if the check fails or the
                            // app dies, a later queryPurchase can still find this order's extra by
                            // receipt id.
                            SpUtils.putString(RECEIPT_ORDER + receipt.getReceiptId(), paymentInfo.getExtra());
                            confirm(receipt, paymentInfo, paymentCallback);
                        } else {
                            // Every status other than SUCCESSFUL, not only a user cancel, is
                            // reported to the game as CODE_AMAZON_PAY_CANCEL.
                            PayCallback.with(paymentInfo.getPayType()).params(paymentInfo).callback(paymentCallback)
                                    .fail(CommConstants.CODE_AMAZON_PAY_CANCEL, "User pay cancel");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void queryPurchase() {
        PurchasingService.getPurchaseUpdates(new PurchasingService.UpdatesListener() {
            @Override
            public void onPurchaseUpdatesResponse(List<PurchasingService.Receipt> receipts) {
                for (PurchasingService.Receipt receipt : receipts) {
                    LogUtils.d("支付流程", "亚马逊补单, receiptId = " + receipt.getReceiptId());
                    // A restored receipt has no PaymentInfo or callback, so confirm only talks to
                    // the server and Amazon.
                    confirm(receipt, null, null);
                }
            }
        });
    }

    /**
     * 服务端校验，成功后确认交付；paymentInfo is null when restoring, where no game payment waits.
     */
    private void confirm(final PurchasingService.Receipt receipt, final PaymentInfo paymentInfo, final PaymentCallback paymentCallback) {
        // The extra is read from storage by receipt id rather than from paymentInfo, so the
        // restore path sends the same order info as the live purchase.
        String ext = SpUtils.getString(RECEIPT_ORDER + receipt.getReceiptId());
        HttpHelper.amazonOrderConfirm(receipt.getUserId(), receipt.getReceiptId(), ext, new DefaultRequestCallback<BaseRespEntity>() {
            @Override
            public void onSuccess(BaseRespEntity baseRespEntity) {
                // Fulfillment is reported, and the stored extra removed, only after the server
                // accepts; on error both stay, leaving the receipt for the next queryPurchase.
                PurchasingService.notifyFulfillment(receipt.getReceiptId());
                SpUtils.remove(RECEIPT_ORDER + receipt.getReceiptId());
                ReportHelper.track("am_purchase_consume_suc");
                if (paymentInfo != null) {
                    PayCallback.with(paymentInfo.getPayType()).params(paymentInfo).callback(paymentCallback).end();
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.w("支付流程", "亚马逊订单服务端校验失败, code = " + code + ", msg = " + msg);
                ReportHelper.track("am_purchase_consume_fail", code, msg);
                // Only a live purchase reports the failure to the game; a restore error is just
                // logged and tracked.
                if (paymentInfo != null) {
                    PayCallback.with(paymentInfo.getPayType()).params(paymentInfo).callback(paymentCallback)
                            .fail(CommConstants.CODE_PAY_CHECK_FAIL, msg);
                }
            }
        }, new CancellationTokenSource());
    }
}
