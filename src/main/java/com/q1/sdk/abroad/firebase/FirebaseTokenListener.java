/*
 * Callback that receives a Firebase token string once an asynchronous request completes.
 */
package com.q1.sdk.abroad.firebase;

public interface FirebaseTokenListener {

    void onComplete(String token);
}
