/*
 * Receives the Twitter login URL, passed as one string.
 */
package com.q1.sdk.abroad.twitter;

public interface TwitterLoginUrlCallback {
    void callback(String loginUrl);
}
