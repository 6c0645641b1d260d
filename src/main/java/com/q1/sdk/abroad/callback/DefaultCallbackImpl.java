package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.LoginResult;
import com.q1.sdk.abroad.entity.PaymentResult;

/**
 * A Callback that ignores every result; override the ones wanted.
 */
public class DefaultCallbackImpl implements Callback {

    @Override
    public void onLoginCallback(LoginResult result) {
    }

    @Override
    public void onPaymentCallback(PaymentResult result) {
    }

    @Override
    public void onBindingCallback(BindingResult result) {
    }
}
