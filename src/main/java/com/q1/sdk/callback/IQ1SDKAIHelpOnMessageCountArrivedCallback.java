package com.q1.sdk.callback;

/**
 * The game's listener for unread customer-support messages.
 */
public interface IQ1SDKAIHelpOnMessageCountArrivedCallback {
    void onMessageCountArrived(int count);
}
