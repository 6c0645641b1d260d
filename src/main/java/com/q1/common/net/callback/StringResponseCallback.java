/*
 * Binds ResponseCallback to String for the raw response body.
 */
package com.q1.common.net.callback;

public abstract class StringResponseCallback extends ResponseCallback<String> {
}
