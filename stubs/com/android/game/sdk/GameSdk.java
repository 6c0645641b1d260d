// Stand-in for the ShenHun channel SDK (com.android.game.sdk.GameSdk): init, local sign-in and unpaid pay for the ShenHun managers.
package com.android.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.q1.stub.LocalDevice;

/**
 * A sign-in completes at once for the local account of this device (from its Android id);
 * payments answer not paid.
 */
public class GameSdk {

    public static final int CODE_NOT_PAID = -2;

    public interface LoginListener {
        void onLoginSuccess(String uid, String token);

        void onLoginFail(int code, String msg);
    }

    public interface PayListener {
        void onPaySuccess(String orderId);

        void onPayFail(int code, String msg);
    }

    private static Context sContext;
    private static String sUid;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void login(Activity activity, LoginListener listener) {
        if (activity != null) {
            init(activity);
        }
        if (sContext == null) {
            listener.onLoginFail(-1, "GameSdk not initialised");
            return;
        }
        sUid = "sh" + deviceId();
        listener.onLoginSuccess(sUid, LocalDevice.token());
    }

    public static void logout() {
        sUid = null;
    }

    public static void pay(Activity activity, String orderNo, String amount, String productName, PayListener listener) {
        Log.d("GameSdk", "pay order " + orderNo + " amount " + amount + " for " + sUid);
        if (sUid == null) {
            listener.onPayFail(-1, "not logged in");
            return;
        }
        listener.onPayFail(CODE_NOT_PAID, "ShenHun payment not completed");
    }

    // The stand-in shows no floating window, so there is nothing to do when the game comes and goes.
    public static void onResume() {
    }

    public static void onPause() {
    }

    private static String deviceId() {
        return LocalDevice.id(sContext, sContext.getSharedPreferences("game_sdk", Context.MODE_PRIVATE));
    }
}
