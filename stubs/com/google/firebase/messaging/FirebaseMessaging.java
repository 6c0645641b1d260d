// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging): a registration token kept per installation.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging sInstance;
    private final FirebaseApp app;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging(FirebaseApp.getInstance());
        }
        return sInstance;
    }

    /**
     * The token is made on first request and kept until the app data is cleared.
     */
    public Task<String> getToken() {
        SharedPreferences sp = app.getApplicationContext()
                .getSharedPreferences("firebase_messaging_stand_in", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }
}
