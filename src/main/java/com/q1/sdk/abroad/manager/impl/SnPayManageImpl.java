/*
 * Starts a SimpleNativeAndroidSDK payment for the order in PayParams and reports how it ended. The
 * constructor initialises the SDK on the given Activity when there is one, apart from
 * SnLoginManagerImpl's own init. The SDKCallback first tells the caller's PaymentCallback, when
 * one was given. It then builds a PaymentResult in dispatch for CallbackMgr, so both hear every
 * outcome. The payments string is not read.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;

import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.util.LogUtils;
import com.simplesdk.base.userpayment.SDKCallback;
import com.simplesdk.base.userpayment.State;
import com.simplesdk.simplenativeandroidsdk.SimpleNativeAndroidSDK;

/**
 * SN (SimpleSDK) payments, pay type 10. Each result goes to the per-call callback and to
 * CallbackMgr.
 */
public class SnPayManageImpl extends PayManager {

    public SnPayManageImpl(Activity activity) {
        // A null Activity skips the init here instead of passing null to the SDK.
        if (activity != null) {
            SimpleNativeAndroidSDK.init(activity);
        }
    }

    @Override
    public void pay(PayParams payParams, String payments, final PaymentCallback paymentCallback) {
        LogUtils.d("SnPayManageImpl:pay, " + payParams.toString());
        // The order of arguments differs from GameSdk: the item comes before the money, followed
        // by the currency. The call returns before the result, so sn_launch_pay is tracked at
        // launch.
        SimpleNativeAndroidSDK.getUserPaymentInterface().payAsync(payParams.orderNo, payParams.orderItem,
                payParams.money, payParams.currencyType, new SDKCallback<String>() {
                    @Override
                    public void success(String orderId) {
                        if (paymentCallback != null) {
                            paymentCallback.onSucceed();
                        }
                        // Result 0 marks success in the PaymentResult sent to CallbackMgr.
                        dispatch(0, "Pay Successful");
                    }

                    @Override
                    public void fail(State state) {
                        if (paymentCallback != null) {
                            // Every SDK failure becomes CODE_PAY_FAILURE; only the State message
                            // is passed on, not its code.
                            paymentCallback.onFailed(CommConstants.CODE_PAY_FAILURE, state.getMsg());
                        }
                        dispatch(CommConstants.CODE_PAY_FAILURE, state.getMsg());
                    }
                });
        ReportHelper.track("sn_launch_pay");
    }

    @Override
    public void queryPurchase() {
        // SimpleSDK answers each payment through its callback; there is nothing to restore.
    }

    private void dispatch(int code, String message) {
        PaymentResult result = new PaymentResult();
        result.setPayType(CommConstants.PAY_TYPE_SN);
        result.setResult(code);
        result.setMessage(message);
        CallbackMgr.getInstance().onPaymentCallback(result);
    }
}
