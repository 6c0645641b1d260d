package com.q1.sdk.callback;

/**
 * The game's listener for product information (JSON text).
 */
public interface IQ1SdkProductsInfoCallback {
    void onSuccess(String json);

    void onError(int code, String msg);
}
