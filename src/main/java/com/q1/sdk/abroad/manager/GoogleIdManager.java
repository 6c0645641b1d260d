package com.q1.sdk.abroad.manager;

/**
 * Fetches the Google advertising id once the SDK starts.
 */
public interface GoogleIdManager {
}
