package com.q1.sdk.abroad.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.util.Q1SpUtils;

/**
 * 接收 Firebase 推送: 消息交给游戏设置的 FirebaseMessageListener, 新 token 存到 getFirebaseToken 读取处.
 */
public class FirebasePushService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        FirebasePushManager.getInstance().getFirebaseMessageListener().onMessageReceived(message);
    }

    @Override
    public void onDeletedMessages() {
        FirebasePushManager.getInstance().getFirebaseMessageListener().onDeletedMessages();
    }

    @Override
    public void onNewToken(String token) {
        // Firebase may start the service before the game inits the SDK, whose preferences need a context.
        if (Q1Sdk.sharedInstance().getContext() == null) {
            Q1Sdk.sharedInstance().setApplication(getApplication());
        }
        Q1SpUtils.saveFirebaseToken(token);
    }
}
