// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.RemoteMessage): a received push message.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
