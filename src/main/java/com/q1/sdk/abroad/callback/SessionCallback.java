/*
 * Delivers a session string, or an error code and message on failure.
 */
package com.q1.sdk.abroad.callback;

public interface SessionCallback {

    void success(String session);

    void failure(int code, String message);
}
