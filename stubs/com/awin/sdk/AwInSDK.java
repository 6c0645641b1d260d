// Stand-in for the AW channel SDK (com.awin.sdk.AwInSDK): local sign-in, binding, review, unpaid pay, recorded ad reports.
package com.awin.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.awin.sdk.bean.AdReportData;
import com.awin.sdk.bean.GameReportData;
import com.awin.sdk.bean.LoginResultBean;
import com.awin.sdk.bean.PayData;
import com.awin.sdk.callback.LoginListener;
import com.awin.sdk.callback.PayListener;
import com.awin.sdk.callback.ReviewListener;
import com.q1.stub.LocalDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Signs in at once the local account of this device (from its Android id), keeps the bindings in
 * the app's preferences, answers every payment as not paid, and records the ad reports it gets
 * so that a caller can read them back; game and event reports are only logged.
 */
public class AwInSDK {

    private static final String TAG = "AwInSDK";
    private static final AwInSDK INSTANCE = new AwInSDK();

    private Context mContext;
    private LoginListener mLoginListener;
    private PayListener mPayListener;
    private ReviewListener mReviewListener;
    private LoginResultBean.DataBean mUser;
    private boolean mReviewReady;
    private final List<AdReportData> mAdReports = new ArrayList<>();

    public static AwInSDK getInstance() {
        return INSTANCE;
    }

    public void initApplication(Application application) {
        mContext = application;
    }

    public void init(Activity activity) {
        if (activity != null) {
            mContext = activity.getApplicationContext();
        }
    }

    public void setLoginListener(LoginListener listener) {
        mLoginListener = listener;
    }

    public void setPayListener(PayListener listener) {
        mPayListener = listener;
    }

    public void startLogin() {
        if (mLoginListener == null) {
            return;
        }
        if (mContext == null) {
            mLoginListener.onLoginFail("AwInSDK not initialised");
            return;
        }
        LoginResultBean.DataBean user = localAccount();
        user.token = LocalDevice.token();
        mUser = user;
        mLoginListener.onLoginSuccess(user);
    }

    public void logout() {
        signOut(0);
    }

    /** The switch dialog signs the current account out with request code 1. */
    public void showSwitchAccountDialog() {
        signOut(1);
    }

    private void signOut(int requestCode) {
        mUser = null;
        if (mLoginListener != null) {
            mLoginListener.onLogout(requestCode);
        }
    }

    /** platform 2 binds Google, 1 binds Facebook, to this device's account. */
    public void bindPlatform(int platform) {
        if (mContext == null || (platform != 1 && platform != 2)) {
            Log.w(TAG, "bindPlatform ignored, platform=" + platform);
            return;
        }
        prefs().edit().putBoolean(platform == 2 ? "bind_google" : "bind_facebook", true).apply();
        LoginResultBean.DataBean user = localAccount();
        user.token = mUser != null ? mUser.token : "";
        if (mUser != null) {
            mUser = user;
        }
        if (mLoginListener != null) {
            mLoginListener.onBindSuccess(user);
        }
    }

    public void pay(PayData payData) {
        Log.d(TAG, "pay order " + payData.orderNum + " amount " + payData.amount + " " + payData.amount_unit);
        if (mPayListener != null) {
            mPayListener.onFail(payData.orderNum, "", payData.amount, "AW payment not completed");
        }
    }

    public void setReviewListener(ReviewListener listener) {
        mReviewListener = listener;
    }

    public void reviewInit() {
        mReviewReady = true;
        if (mReviewListener != null) {
            mReviewListener.onInitSuccess();
        }
    }

    /** The review page closes at once; without reviewInit first it is not shown. */
    public void reviewStart(Activity activity) {
        if (mReviewReady && mReviewListener != null) {
            mReviewReady = false;
            mReviewListener.OnComplete();
        }
    }

    public void enterGameMain() {
        Log.d(TAG, "enter game main");
    }

    public void adReport(AdReportData data) {
        mAdReports.add(data);
    }

    public void gameReport(GameReportData data) {
        Log.d(TAG, "game report " + data.reportType + " role " + data.roleId);
    }

    public void platformEventReport(String eventName, Map<String, String> data) {
        Log.d(TAG, "event " + eventName + " " + data);
    }

    public List<AdReportData> getAdReports() {
        return Collections.unmodifiableList(mAdReports);
    }

    // The stand-in has no screens of its own, so the activity callbacks only keep the context.
    public void onCreate(Activity activity) {
        init(activity);
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
        init(activity);
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private LoginResultBean.DataBean localAccount() {
        LoginResultBean.DataBean user = new LoginResultBean.DataBean();
        user.account = "aw" + deviceId();
        user.is_bind_google = prefs().getBoolean("bind_google", false) ? 1 : 0;
        user.is_bind_facebook = prefs().getBoolean("bind_facebook", false) ? 1 : 0;
        return user;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("awin_sdk", Context.MODE_PRIVATE);
    }

    private String deviceId() {
        return LocalDevice.id(mContext, prefs());
    }
}
