// Stand-in for the Facebook SDK core: the listener of a Facebook operation (login, share).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
