package com.q1.sdk.callback;

/**
 * A listener the game may hand to Q1SDKWrapper.setQ1SDKListener.
 */
public interface Q1SDKListener {
}
