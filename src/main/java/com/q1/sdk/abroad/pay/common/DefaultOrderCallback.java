/*
 * Handles the server's answer to an order request for one PaymentInfo. Success reports the order
 * event and passes the SDK order id to the subclass. Errors ask the subclass to resend until the
 * retry budget runs out, then report, notify the subclass and send the game an order-failure
 * result.
 */
package com.q1.sdk.abroad.pay.common;

import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.entity.OrderEntity;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.TextManager;

/**
 * 下单结果处理：成功时交出SDK订单号；失败时先重试，重试用尽后通知游戏下单失败。
 */
public abstract class DefaultOrderCallback<T extends OrderEntity> extends DefaultRequestCallback<T> {

    /**
     * With 2, an order gets three attempts: errors one and two call startRetry(1) and
     * startRetry(2), and the third ends the flow.
     */
    private static final int MAX_RETRY = 2;

    private final PaymentInfo paymentInfo;
    /**
     * Counted per instance, so the budget only spans retries that report back to this same
     * callback.
     */
    private int retryCount = 0;

    public DefaultOrderCallback(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    protected abstract void orderFail(String message);

    protected abstract void orderSuc(String sdkOrderID);

    protected abstract void startRetry(int retryCount);

    @Override
    public void onSuccess(T orderEntity) {
        Reporter.getInstance().trackPayOrderSuc(PaymentUtils.createEventParams(paymentInfo));
        orderSuc(orderEntity.getOrderId());
    }

    @Override
    public void onError(int code, String msg) {
        LogUtils.w("支付流程", "提交SDK平台订单失败, code = " + code + ", msg = " + msg + ", 已重试次数 = " + retryCount);
        if (retryCount < MAX_RETRY) {
            retryCount++;
            startRetry(retryCount);
            return;
        }
        PayReport.track(paymentInfo, "payOrderFail", code, msg);
        orderFail(msg);
        // The game receives the fixed order-failed code and localized text; the server's code and
        // message go only to the report and to orderFail.
        PayCallback.with(paymentInfo.getPayType())
                .params(paymentInfo)
                .fail(CommConstants.CODE_PAY_ORDER_FAILED, TextManager.getTextToMultiLanguage(TextManager.GoogleCode31023));
    }
}
