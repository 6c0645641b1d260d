package com.q1.common.net.callback;

/**
 * 异步请求回调，均在主线程执行：onStart -> onSuccess / onFailure -> onFinish
 */
public abstract class ResponseCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T response);

    /**
     * @param code HTTP 状态码（非 2xx 时，e.getMessage() 为响应内容）；网络异常时为 -1
     */
    public abstract void onFailure(int code, Throwable e);

    public void onFinish() {
    }
}
