/*
 * Reports a payment's end: success, failure with a code and message, or cancel.
 */
package com.q1.sdk.abroad.callback;

public interface PaymentCallback {

    void onSucceed();

    void onFailed(int code, String msg);

    void onCancel();
}
