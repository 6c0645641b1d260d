// Stand-in for the HappyHour channel SDK (com.happyhour.mobilesdk.API): local sign-in, account page switch, unpaid pay.
package com.happyhour.mobilesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.happyhour.mobilesdk.haiwai.HhCallBack;
import com.happyhour.mobilesdk.net.status.TwPayParams;
import com.happyhour.mobilesdk.net.status.TwUserInfo;
import com.q1.stub.LocalDevice;

/**
 * A sign-in completes at once for the local account of this device (from its Android id). The
 * account page stands for the player switching account. Payments answer not paid.
 */
public class API {

    private static final String TAG = "HappyHourAPI";
    /** Pay result code of a payment that did not complete (-63 is paid, -61 cancelled). */
    public static final int PAY_NOT_PAID = -62;

    private static final API INSTANCE = new API();

    public boolean isAPPinit;

    private Context mContext;
    private HhCallBack.HhCallBackListener mListener;
    private TwUserInfo mUser;

    public static API getInstance() {
        return INSTANCE;
    }

    public void hhInitFacebook(Activity activity) {
        keep(activity);
    }

    public void hhInitSDK(Activity activity, HhCallBack.HhCallBackListener listener) {
        keep(activity);
        mListener = listener;
        isAPPinit = mContext != null;
        listener.onInitResult(isAPPinit);
    }

    public void openRealNameFloatView(boolean open) {
        Log.d(TAG, "real-name float view " + (open ? "on" : "off"));
    }

    public void gameLogin(Activity activity) {
        signIn(activity);
    }

    public void chooselogin(Activity activity, boolean autoLogin) {
        signIn(activity);
    }

    /** The player switches account on the account page. */
    public void launchAccountPage(Activity activity) {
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

    public void hhPay(Activity activity, TwPayParams params) {
        Log.d(TAG, "pay order " + params.orderId + " money " + params.money);
        if (mListener != null) {
            mListener.onPayResult(PAY_NOT_PAID, "HappyHour payment not completed");
        }
    }

    public void showUserCenter(Activity activity) {
        Log.d(TAG, "user center of " + (mUser == null ? "no account" : mUser.getUid()));
    }

    public void showCustomerService(Activity activity) {
        Log.d(TAG, "customer service of " + (mUser == null ? "no account" : mUser.getUid()));
    }

    public void sharelink(Activity activity, String url, String title, String content) {
        Log.d(TAG, "share " + url + " title " + title);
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

    private void signIn(Activity activity) {
        keep(activity);
        if (mListener == null || mContext == null) {
            return;
        }
        mUser = new TwUserInfo("hh_" + deviceId(), LocalDevice.token(), "0", "0");
        mListener.onLoginResult(mUser);
    }

    private void keep(Activity activity) {
        if (activity != null) {
            mContext = activity.getApplicationContext();
        } else if (mContext == null) {
            mContext = HhControlCenter.getInstance().getContext();
        }
    }

    private String deviceId() {
        return LocalDevice.id(mContext, mContext.getSharedPreferences("happyhour_sdk", Context.MODE_PRIVATE));
    }
}
