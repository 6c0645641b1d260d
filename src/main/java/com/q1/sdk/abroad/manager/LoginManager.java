package com.q1.sdk.abroad.manager;

import com.q1.sdk.abroad.callback.LoginCallback;

/**
 * One sign-in way (a platform or channel SDK).
 */
public interface LoginManager extends Resultable {
    void signIn(LoginCallback loginCallback);

    void signOut();
}
