/*
 * Callback that receives the Firebase messages and deletion notices forwarded by
 * FirebasePushService.
 */
package com.q1.sdk.abroad.firebase;

import com.google.firebase.messaging.RemoteMessage;

public interface FirebaseMessageListener {

    void onMessageReceived(RemoteMessage remoteMessage);

    void onDeletedMessages();
}
