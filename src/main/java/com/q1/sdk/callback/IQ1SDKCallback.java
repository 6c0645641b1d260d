package com.q1.sdk.callback;

/**
 * The game's listener for the end of the customer-support setup.
 */
public interface IQ1SDKCallback {
    void onInitialized();
}
