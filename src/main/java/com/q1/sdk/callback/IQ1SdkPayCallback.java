package com.q1.sdk.callback;

/**
 * The game's payment listener.
 */
public interface IQ1SdkPayCallback {
    void onResponse(int code, String msg);

    void onErrorResponse(int code, String msg);
}
