package com.q1.sdk.callback;

/**
 * The game's account-binding listener.
 */
public interface IQ1BindingCallback {
    void onSuccess(Q1UserInfo userInfo);

    void onError(String msg);

    void hasBound();
}
