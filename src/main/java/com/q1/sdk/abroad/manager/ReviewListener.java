/*
 * Callback pair for hearing when a review flow has initialized and when it completes.
 */
package com.q1.sdk.abroad.manager;

public interface ReviewListener {
    void onInitSuccess();

    void OnComplete();
}
