/*
 * Fetches the Firebase Cloud Messaging token and caches it in Q1SpUtils. The cached token is
 * returned instead when the messaging library or the default Firebase app is unavailable, or when
 * the fetch fails. A single lazily created instance also holds the push-message listener that
 * callers can replace. It reports an open_push event when an Intent carries push identifiers in
 * its extras.
 */
package com.q1.sdk.abroad.firebase;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.q1.common.reporter.ReportApi;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;

public class FirebasePushManager {

    private static FirebasePushManager firebasePushManager;
    private FirebaseMessageListener firebaseMessageListener;

    /**
     * Creates the instance on the first call; once the field is set, later calls return it without
     * taking the lock.
     */
    public static FirebasePushManager getInstance() {
        if (firebasePushManager == null) {
            synchronized (FirebasePushManager.class) {
                if (firebasePushManager == null) {
                    firebasePushManager = new FirebasePushManager();
                }
            }
        }
        return firebasePushManager;
    }

    public void getFirebaseToken(final FirebaseTokenListener firebaseTokenListener) {
        try {
            // Class.forName throws if the messaging library is absent, and FirebaseApp.getInstance
            // throws if no default app was initialised; either way the listener gets the cached
            // token and no request is made.
            Class.forName("com.google.firebase.messaging.FirebaseMessaging");
            FirebaseApp.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            firebaseTokenListener.onComplete(Q1SpUtils.getFirebaseToken());
            return;
        }
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // Unsuccessful tasks stop here; for failed tasks the failure listener
                        // below passes on the cached token.
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        // Saving the fresh token is what lets the fallback paths return it on
                        // later calls.
                        Q1SpUtils.saveFirebaseToken(token);
                        firebaseTokenListener.onComplete(token);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.d("getFirebaseToken fail,return Q1SpUtils.getFirebaseToken()");
                        firebaseTokenListener.onComplete(Q1SpUtils.getFirebaseToken());
                    }
                });
    }

    public FirebaseMessageListener getFirebaseMessageListener() {
        // If no listener has been set, a placeholder is created that only logs an error, so this
        // getter never returns null.
        if (firebaseMessageListener == null) {
            firebaseMessageListener = new FirebaseMessageListener() {
                @Override
                public void onMessageReceived(RemoteMessage remoteMessage) {
                    LogUtils.e("未调用setFirebaseMessageListener");
                }

                @Override
                public void onDeletedMessages() {
                    LogUtils.e("未调用setFirebaseMessageListener");
                }
            };
        }
        return firebaseMessageListener;
    }

    public void setFirebaseMessageListener(FirebaseMessageListener firebaseMessageListener) {
        this.firebaseMessageListener = firebaseMessageListener;
    }

    public void getFirebasePushData(Intent intent) {
        // Both extras must be present; an Intent missing either one reports nothing.
        if (intent != null && intent.hasExtra("MessageId") && intent.hasExtra("PushId")) {
            String messageId = intent.getStringExtra("MessageId");
            String pushId = intent.getStringExtra("PushId");
            LogUtils.d("FirebasePushManager:getFirebasePushData,  MessageId = " + messageId + "; PushId = " + pushId);
            // Sends both ids as parameters of an open_push action to the THINKING_GAME target.
            ReportApi
                    .action("open_push")
                    .params("MessageId", messageId)
                    .params("PushId", pushId)
                    .target(ReportTarget.THINKING_GAME).track();
        }
    }
}
