package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.LoginResult;
import com.q1.sdk.abroad.entity.PaymentResult;

/**
 * The game's listener for login, payment and binding results.
 */
public interface Callback {

    void onLoginCallback(LoginResult result);

    void onPaymentCallback(PaymentResult result);

    void onBindingCallback(BindingResult result);
}
