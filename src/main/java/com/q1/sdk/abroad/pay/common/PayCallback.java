/*
 * Builds one payment result through chained calls: with(payType).params(info).callback(cb), then a
 * terminal call such as end, pending, cancel or fail. Each terminal call first informs the channel
 * callback when one is set, or else reports the matching pay event for paymentInfo. It then always
 * sends a PaymentResult with the pay type, code and message to CallbackMgr. No state is kept
 * between flows, as with creates a new instance each time.
 */
package com.q1.sdk.abroad.pay.common;

import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.entity.MultiLanguage;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.TextManager;

/**
 * 支付结果回调：把一次支付的最终结果交给游戏（CallbackMgr），并上报支付事件。
 * Result 0 is success; 1 is the user's cancel; any other value is a failure code.
 */
public class PayCallback {

    private final int payType;
    private PaymentInfo paymentInfo;
    private PaymentCallback paymentCallback;

    private PayCallback(int payType) {
        this.payType = payType;
    }

    public static PayCallback with(int payType) {
        return new PayCallback(payType);
    }

    public PayCallback params(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
        return this;
    }

    /**
     * The channel pay flows (Q1Sdk.internalPay) hand in their own callback, which reports the
     * payEnd/payError/payCancel events itself.
     */
    public PayCallback callback(PaymentCallback paymentCallback) {
        this.paymentCallback = paymentCallback;
        return this;
    }

    /** 支付完成 */
    public void end() {
        // With a channel callback set, that callback reports the event itself, so tracking here is
        // skipped to avoid a double report.
        if (paymentCallback != null) {
            paymentCallback.onSucceed();
        } else {
            track("payEnd", 0, null);
        }
        dispatch(CommConstants.CODE_SUCCESS, TextManager.getText(TextManager.Code14000));
    }

    /** 支付待定：商店尚未收款 */
    public void pending() {
        String msg = TextManager.getText(TextManager.Code14002);
        if (paymentCallback != null) {
            // A pending purchase reaches the channel callback as a failure carrying the pending
            // code, while the game receives the same code through dispatch.
            paymentCallback.onFailed(CommConstants.CODE_PAY_PENDING, msg);
        } else {
            track("payPendingGoogle", 0, null);
        }
        dispatch(CommConstants.CODE_PAY_PENDING, msg);
    }

    /** 支付状态未知 */
    public void unspecified() {
        // Goes through fail, so without a channel callback it is reported as payError with the
        // unspecified code.
        fail(CommConstants.CODE_PAY_UNSPECIFIED, TextManager.getText(TextManager.Code14002));
    }

    /** 用户取消支付 */
    public void cancel() {
        if (paymentCallback != null) {
            paymentCallback.onCancel();
        } else {
            track("payCancel", 0, null);
        }
        dispatch(CommConstants.CODE_PAY_CANCEL, TextManager.getText(TextManager.GoogleCode31005));
    }

    public void fail(int code, MultiLanguage msg) {
        // Only the Chinese text is logged; the game and the channel callback receive the text from
        // getLanguage.
        LogUtils.w("支付流程", "支付失败, code = " + code + ", msg = " + msg.getLanguageToZN());
        fail(code, msg.getLanguage());
    }

    public void fail(int code, String msg) {
        if (paymentCallback != null) {
            paymentCallback.onFailed(code, msg);
        } else {
            track("payError", code, msg);
        }
        dispatch(code, msg);
    }

    private void track(String action, int code, String msg) {
        // Without params no event is reported, but dispatch still runs.
        if (paymentInfo == null) {
            return;
        }
        // A null message selects the short report without a code, which end, pending and cancel
        // use.
        if (msg == null) {
            PayReport.track(paymentInfo, action);
        } else {
            PayReport.track(paymentInfo, action, code, msg);
        }
    }

    private void dispatch(int code, String msg) {
        PaymentResult result = new PaymentResult();
        result.setPayType(payType);
        result.setResult(code);
        result.setMessage(msg);
        CallbackMgr.getInstance().onPaymentCallback(result);
    }
}
