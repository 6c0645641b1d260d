/*
 * Drives the SDK wrapper the way a game would, all from one activity. onCreate initialises the
 * wrapper and logs the result, and each lifecycle, activity-result and permission hook forwards to
 * it. The public methods start a guest or normal login, report role entry and level-up, ask for
 * product info, start a purchase and open a web page. Every callback result goes through print,
 * which appends to lines, so a caller can wait for lines to grow. enterGame and buy send userId,
 * which stays empty until onLogin sets it, so they belong after a successful login.
 */
package com.norrivex.hero.dc.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.IQ1SdkPayCallback;
import com.q1.sdk.callback.IQ1SdkProductsInfoCallback;
import com.q1.sdk.callback.Q1UserInfo;
import com.q1.support.Q1SDKWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game's one screen: it runs the SDK as a game does and prints every callback it gets.
 */
public class GameActivity extends Activity {

    private static final int SERVER_ID = 1;
    private static final int ROLE_ID = 10001;
    private static final String ROLE_NAME = "Knight";

    /** Every line the game printed, in order. */
    public final List<String> lines = new ArrayList<>();
    /**
     * Empty until onLogin fills it; enterGame and buy pass this value, so calling them before
     * login sends an empty user id.
     */
    private String userId = "";
    /**
     * Appended to each order number so two buys in the same millisecond still differ, e.g. with
     * time 5000 and seq 1 the number is GAME50001.
     */
    private int orderSeq;

    private final IQ1SdkLoginCallback loginCallback = new IQ1SdkLoginCallback() {
        @Override
        public void onLogin(Q1UserInfo userInfo) {
            // The user id is turned into text because the wrapper's loginInfo, levelUp and pay
            // take it as a String.
            userId = String.valueOf(userInfo.getUserId());
            print("login ok: userId=" + userId + " session=" + userInfo.getSession());
        }

        @Override
        public void onError(int code, String msg) {
            print("login error: " + code + " " + msg);
        }

        @Override
        public void onSwitch(String msg) {
            print("switch account " + msg);
        }
    };

    private final IQ1SdkPayCallback payCallback = new IQ1SdkPayCallback() {
        @Override
        public void onResponse(int code, String msg) {
            print("pay ok: " + code + " " + msg);
        }

        @Override
        public void onErrorResponse(int code, String msg) {
            print("pay error: " + code + " " + msg);
        }
    };

    private final IQ1SdkProductsInfoCallback productsCallback = new IQ1SdkProductsInfoCallback() {
        @Override
        public void onSuccess(String json) {
            print("products: " + json);
        }

        @Override
        public void onError(int code, String msg) {
            print("products error: " + code + " " + msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        print("init: " + Q1SDKWrapper.init(this) + " appId=" + Q1SDKWrapper.appId() + " uuid=" + Q1SDKWrapper.uuid());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Q1SDKWrapper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Q1SDKWrapper.onResume();
    }

    @Override
    protected void onPause() {
        // The wrapper is told before super on the way down (pause, stop, destroy) and after super
        // on the way up, so its hooks nest inside the activity's own.
        Q1SDKWrapper.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        Q1SDKWrapper.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Q1SDKWrapper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Q1SDKWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Q1SDKWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void login() {
        Q1SDKWrapper.login(loginCallback);
    }

    public void guestLogin() {
        Q1SDKWrapper.guestLogin(loginCallback);
    }

    public void enterGame() {
        // Role entry at level 1 is sent before the level-up to 2, matching the line printed below.
        Q1SDKWrapper.loginInfo(SERVER_ID, ROLE_ID, ROLE_NAME, 1, userId, "");
        Q1SDKWrapper.levelUp(SERVER_ID, ROLE_ID, ROLE_NAME, 2, userId);
        print("role " + ROLE_NAME + " entered server " + SERVER_ID + " and reached level 2");
    }

    public void openShop(String productIds) {
        Q1SDKWrapper.SetProductIds(productIds, productsCallback);
    }

    public void buy(String productId, String money) {
        String orderNo = "GAME" + System.currentTimeMillis() + (++orderSeq);
        // The signature is just "sign-" plus the order number, and the currency is fixed to USD
        // whatever money holds.
        Q1SDKWrapper.pay(SERVER_ID, userId, money, productId, orderNo, "sign-" + orderNo, String.valueOf(ROLE_ID),
                "USD", "", payCallback);
    }

    public void openNotice(String url) {
        Q1SDKWrapper.openH5Url(url);
    }

    /**
     * Package-private so the callbacks and same-package code share one sink; lines keeps the order
     * in which prints happened.
     */
    void print(String line) {
        lines.add(line);
        System.out.println("[game] " + line);
    }
}
