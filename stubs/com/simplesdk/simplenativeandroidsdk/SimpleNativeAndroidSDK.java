// Stand-in for the SimpleSDK entry point (com.simplesdk.simplenativeandroidsdk.SimpleNativeAndroidSDK).
package com.simplesdk.simplenativeandroidsdk;

import android.app.Activity;
import android.content.Context;

import com.simplesdk.base.userpayment.UserPaymentInterface;

public class SimpleNativeAndroidSDK {

    private static final UserPaymentInterface USER_PAYMENT = new UserPaymentInterface();

    public static void init(Context context) {
        USER_PAYMENT.init(context);
    }

    public static UserPaymentInterface getUserPaymentInterface() {
        return USER_PAYMENT;
    }

    public static void onResume(Activity activity) {
        USER_PAYMENT.init(activity);
    }

    // The stand-in keeps no foreground state.
    public static void onPause(Activity activity) {
    }
}
