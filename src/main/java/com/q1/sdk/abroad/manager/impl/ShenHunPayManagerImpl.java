/*
 * Starts a GameSdk payment for the order in PayParams and reports how it ended. The listener first
 * tells the caller's PaymentCallback, when one was given. It then builds a PaymentResult in
 * dispatch for CallbackMgr, so both hear every outcome. The payments string is not read.
 */
package com.q1.sdk.abroad.manager.impl;

import com.android.game.sdk.GameSdk;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.util.LogUtils;

/**
 * ShenHun (GameSdk) payments, pay type 12. Each result goes to the per-call callback and to
 * CallbackMgr.
 */
public class ShenHunPayManagerImpl extends PayManager {

    @Override
    public void pay(PayParams payParams, String payments, final PaymentCallback paymentCallback) {
        LogUtils.d("ShenHunPayManagerImpl:pay, " + payParams.toString());
        // The call returns before there is a result, so sh_launch_pay is tracked when the payment
        // starts, not when it succeeds.
        GameSdk.pay(Q1Sdk.sharedInstance().getActivity(), payParams.orderNo, payParams.money, payParams.orderItem,
                new GameSdk.PayListener() {
                    @Override
                    public void onPaySuccess(String orderId) {
                        if (paymentCallback != null) {
                            paymentCallback.onSucceed();
                        }
                        // Result 0 marks success in the PaymentResult that CallbackMgr receives.
                        dispatch(0, "Pay Successful");
                    }

                    @Override
                    public void onPayFail(int code, String msg) {
                        if (paymentCallback != null) {
                            // Whatever code GameSdk gave, the caller and CallbackMgr both get
                            // CODE_PAY_FAILURE; only GameSdk's message is passed on.
                            paymentCallback.onFailed(CommConstants.CODE_PAY_FAILURE, msg);
                        }
                        dispatch(CommConstants.CODE_PAY_FAILURE, msg);
                    }
                });
        ReportHelper.track("sh_launch_pay");
    }

    @Override
    public void queryPurchase() {
        // GameSdk answers each payment through its listener; there is nothing to restore.
    }

    private void dispatch(int code, String message) {
        PaymentResult result = new PaymentResult();
        result.setPayType(CommConstants.PAY_TYPE_SH);
        result.setResult(code);
        result.setMessage(message);
        CallbackMgr.getInstance().onPaymentCallback(result);
    }
}
