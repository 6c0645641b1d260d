// Stand-in for the SimpleSDK account and payment interface (com.simplesdk.base.userpayment.UserPaymentInterface).
package com.simplesdk.base.userpayment;

import android.content.Context;
import android.content.SharedPreferences;

import com.q1.stub.LocalDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One local game account per device (from its Android id), kept in the app's preferences with
 * its linked platforms and the current sign-in. Signing in through a platform links it. Payments
 * answer not paid.
 */
public class UserPaymentInterface {

    public static final int CODE_NOT_INITIALISED = -1;
    public static final int CODE_NOT_LOGGED_IN = 23001;
    public static final int CODE_ALREADY_LINKED = 23002;
    public static final int CODE_NOT_LINKED = 23007;
    public static final int CODE_NOT_PAID = 24001;

    private Context mContext;

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void loginWithTypeAsync(LOGIN_TYPE type, SDKCallback<UserInfoResult> callback) {
        if (mContext == null) {
            callback.fail(new State(CODE_NOT_INITIALISED, "SimpleSDK not initialised"));
            return;
        }
        Set<String> linked = linked();
        linked.add(type.name());
        prefs().edit().putStringSet("linked", linked)
                .putString("token", LocalDevice.token()).apply();
        // Any type, FACEBOOK and GOOGLE_PLAY included, succeeds at once with this device's local
        // account and marks that type linked, whereas SimpleSDK signs in through the chosen
        // platform, so no Facebook or Google Play account is ever asked for here.
        callback.success(userInfo());
    }

    public void logout() {
        if (mContext != null) {
            prefs().edit().remove("token").apply();
        }
    }

    public void checkLoginAsync(SDKCallback<CheckLoginResult> callback) {
        if (!signedIn()) {
            callback.fail(new State(CODE_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        callback.success(new CheckLoginResult());
    }

    public void getUserInfoAsync(SDKCallback<UserInfoResult> callback) {
        if (!signedIn()) {
            callback.fail(new State(CODE_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        callback.success(userInfo());
    }

    public void bindWithTypeAsync(LOGIN_TYPE type, SDKCallback<UserInfoResult> callback) {
        if (!signedIn()) {
            callback.fail(new State(CODE_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        Set<String> linked = linked();
        if (!linked.add(type.name())) {
            callback.fail(new State(CODE_ALREADY_LINKED, type + " already linked"));
            return;
        }
        prefs().edit().putStringSet("linked", linked).apply();
        callback.success(userInfo());
    }

    public void unbindWithTypeAsync(LOGIN_TYPE type, SDKCallback<UserInfoResult> callback) {
        if (!signedIn()) {
            callback.fail(new State(CODE_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        Set<String> linked = linked();
        if (type == null || !linked.remove(type.name())) {
            callback.fail(new State(CODE_NOT_LINKED, type + " not linked"));
            return;
        }
        prefs().edit().putStringSet("linked", linked).apply();
        callback.success(userInfo());
    }

    /** The payment does not complete: fails with CODE_NOT_PAID. */
    public void payAsync(String orderNo, String item, String amount, String currency, SDKCallback<String> callback) {
        if (!signedIn()) {
            callback.fail(new State(CODE_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        // Every signed-in call ends here, whatever the order, item or amount, so no payment can
        // succeed in this stub, unlike SimpleSDK, which can complete a payment and call success.
        callback.fail(new State(CODE_NOT_PAID, "payment of order " + orderNo + " not completed"));
    }

    private boolean signedIn() {
        return mContext != null && prefs().getString("token", null) != null;
    }

    private UserInfoResult userInfo() {
        String device = deviceId();
        Set<String> linked = linked();
        List<PlatformAccountInfo> infos = new ArrayList<>();
        for (LOGIN_TYPE type : LOGIN_TYPE.values()) {
            boolean has = linked.contains(type.name());
            infos.add(new PlatformAccountInfo(type.name(), has ? type.name().toLowerCase() + "_" + device : "", has));
        }
        return new UserInfoResult("sn" + device, mContext.getPackageName(), prefs().getString("token", ""), infos);
    }

    private Set<String> linked() {
        return new HashSet<>(prefs().getStringSet("linked", new HashSet<String>()));
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("simplesdk", Context.MODE_PRIVATE);
    }

    private String deviceId() {
        return LocalDevice.id(mContext, prefs());
    }
}
