// Stand-in for the AW channel SDK's pay listener (com.awin.sdk.callback.PayListener).
package com.awin.sdk.callback;

public interface PayListener {

    void onSuccess(String cpOrderId, String nsOrderId, String amount);

    void onFail(String cpOrderId, String nsOrderId, String amount, String msg);

    void onCancel(String cpOrderId);
}
