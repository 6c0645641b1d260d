// Stand-in for the TanWan channel SDK (com.tanwan.mobile.TwPlatform): local sign-in, binding, switch, unpaid pay.
package com.tanwan.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.q1.stub.LocalDevice;
import com.tanwan.mobile.haiwai.TwCallBack;
import com.tanwan.mobile.net.status.TwPayParams;
import com.tanwan.mobile.net.status.TwUserInfo;

/**
 * Every sign-in completes at once for a local account of this device (from its Android id): one
 * for the TanWan login, one each for the tourist, Google and Facebook logins. Bindings are kept in
 * the app's preferences; a bound account comes back with upgrade "1". Payments answer not paid.
 */
public class TwPlatform {

    private static final String TAG = "TwPlatform";
    /** Pay result code of a payment that did not complete (-63 is paid, -61 cancelled). */
    public static final int PAY_NOT_PAID = -62;

    public static boolean isAPPinit;

    private static final TwPlatform INSTANCE = new TwPlatform();

    private Context mContext;
    private TwCallBack.TwCallBackListener mListener;
    private TwUserInfo mUser;

    public static TwPlatform getInstance() {
        return INSTANCE;
    }

    public void twInitFacebook(Activity activity) {
        keep(activity);
    }

    public void twInitSDK(Activity activity, TwCallBack.TwCallBackListener listener) {
        keep(activity);
        mListener = listener;
        isAPPinit = mContext != null;
        listener.onInitResult(isAPPinit);
    }

    public void chooselogin(Activity activity, boolean autoLogin) {
        signIn(activity, "tw");
    }

    public void gameLogin(Activity activity) {
        signIn(activity, "tw");
    }

    public void switchTouristsAccount(Activity activity) {
        signIn(activity, "guest");
    }

    public void switchGoogleAccount(Activity activity) {
        signIn(activity, "google");
    }

    public void switchFacebookAccount(Activity activity) {
        signIn(activity, "facebook");
    }

    public void switchAccount(Activity activity) {
        mUser = null;
        if (mListener != null) {
            mListener.onSwitchAccount();
        }
    }

    public void twLogout(Activity activity) {
        mUser = null;
        if (mListener != null) {
            mListener.onLogoutResult();
        }
    }

    public void deleteAccount(Activity activity) {
        if (mUser != null) {
            prefs().edit().remove("bound_" + mUser.getUid()).apply();
        }
        twLogout(activity);
    }

    public void bindGoogle(Activity activity) {
        bind();
    }

    public void bindFaceBook(Activity activity) {
        bind();
    }

    public void unBind(Activity activity) {
        if (mUser != null) {
            prefs().edit().remove("bound_" + mUser.getUid()).apply();
        }
    }

    public void twPay(Activity activity, TwPayParams params) {
        Log.d(TAG, "pay order " + params.orderId + " money " + params.money);
        if (mListener != null) {
            // Every twPay gives this code, whatever the params, and only reaches a listener set by
            // twInitSDK; unlike the TanWan SDK, which takes the player through a payment that can
            // complete, nothing is ever paid here.
            mListener.onPayResult(PAY_NOT_PAID, "TanWan payment not completed");
        }
    }

    public void showUserCenter(Activity activity) {
        Log.d(TAG, "user center of " + (mUser == null ? "no account" : mUser.getUid()));
    }

    public void showCustomerService(Activity activity) {
        Log.d(TAG, "customer service of " + (mUser == null ? "no account" : mUser.getUid()));
    }

    // The stand-in has no screens of its own; the activity callbacks have nothing to do.
    public void twOnResume(Activity activity) {
    }

    public void twOnPause(Activity activity) {
    }

    public void twOnDestroy(Activity activity) {
    }

    public void twOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void signIn(Activity activity, String kind) {
        keep(activity);
        if (mListener == null || mContext == null) {
            return;
        }
        String uid = kind + "_" + deviceId();
        String upgrade = prefs().getBoolean("bound_" + uid, false) ? "1" : "0";
        mUser = new TwUserInfo(uid, LocalDevice.token(), upgrade, "0");
        mListener.onLoginResult(mUser);
    }

    private void bind() {
        if (mListener == null) {
            return;
        }
        if (mUser == null) {
            mListener.onBindResult("0");
            return;
        }
        prefs().edit().putBoolean("bound_" + mUser.getUid(), true).apply();
        mListener.onBindResult("1");
    }

    private void keep(Activity activity) {
        if (activity != null) {
            mContext = activity.getApplicationContext();
        } else if (mContext == null) {
            mContext = TwControlCenter.getInstance().getContext();
        }
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("tanwan_sdk", Context.MODE_PRIVATE);
    }

    private String deviceId() {
        return LocalDevice.id(mContext, prefs());
    }
}
