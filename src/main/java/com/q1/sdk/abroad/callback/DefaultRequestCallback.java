package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.http.Router;
import com.q1.sdk.abroad.util.LogUtils;

/**
 * RequestCallback with empty defaults. A subclass must extend it directly with its entity as type
 * argument (HttpUtils reads the entity type from the generic superclass).
 */
public abstract class DefaultRequestCallback<T> implements RequestCallback<T> {

    private Router.Cmd mCmd;

    public void setCmd(Router.Cmd cmd) {
        mCmd = cmd;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(int code, String msg) {
        LogUtils.w("DefaultRequestCallback", "request " + mCmd + " failed, code = " + code + ", msg = " + msg);
    }

    @Override
    public void onFinish() {
    }
}
