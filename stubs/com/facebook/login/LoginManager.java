// Stand-in for Facebook Login: logs in at once a local Facebook account derived from the device id.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.q1.stub.LocalDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class LoginManager {
    /** The request code Facebook Login answers under. */
    static final int REQUEST_CODE_LOGIN = 64206;
    private static final String EXTRA_TOKEN = "facebookAccessToken";
    private static final String EXTRA_USER_ID = "facebookUserId";
    private static final LoginManager INSTANCE = new LoginManager();

    private final List<CallbackManager> callbackManagers = new ArrayList<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE_LOGIN, new CallbackManager.ResultHandler() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data == null || data.getStringExtra(EXTRA_TOKEN) == null) {
                    callback.onError(new FacebookException("login result without access token"));
                } else {
                    AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_USER_ID));
                    callback.onSuccess(new LoginResult(token));
                }
                return true;
            }
        });
        if (!callbackManagers.contains(callbackManager)) {
            callbackManagers.add(callbackManager);
        }
    }

    /** Signs in the device's account and answers every registered callback manager at once. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Unlike Facebook Login, which opens a login screen and checks with Facebook, this stub
        // shows nothing and answers at once with a user id and token built from LocalDevice.uuid
        // and the permission list.
        UUID uuid = LocalDevice.uuid(activity, "facebook:");
        Intent result = new Intent()
                .putExtra(EXTRA_USER_ID, String.valueOf(uuid.getMostSignificantBits() & Long.MAX_VALUE))
                .putExtra(EXTRA_TOKEN, "EAA" + uuid.toString().replace("-", "")
                        + "." + TextUtils.join(",", permissions));
        for (CallbackManager callbackManager : new ArrayList<>(callbackManagers)) {
            callbackManager.onActivityResult(REQUEST_CODE_LOGIN, Activity.RESULT_OK, result);
        }
    }

    /** The stand-in keeps no session between logins, so there is nothing to forget. */
    public void logOut() {
    }
}
