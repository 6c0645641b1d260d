/*
 * Reports a share's end: success, user cancel, or failure with a message.
 */
package com.q1.sdk.abroad.callback;

public interface ShareCallback {

    void onSuccess();

    void onCancel();

    void onFailed(String message);
}
