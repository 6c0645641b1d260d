/*
 * Generic single-method callback that hands over one result of type T.
 */
package com.q1.sdk.abroad.callback;

public interface ResultCallback<T> {

    void onResult(T result);
}
