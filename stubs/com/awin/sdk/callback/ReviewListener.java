// Stand-in for the AW channel SDK's store-review listener (com.awin.sdk.callback.ReviewListener).
package com.awin.sdk.callback;

public interface ReviewListener {

    void onInitSuccess();

    void OnComplete();
}
