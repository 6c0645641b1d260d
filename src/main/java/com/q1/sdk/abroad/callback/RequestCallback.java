package com.q1.sdk.abroad.callback;

/**
 * Result of one SDK server request. An implementation that is not a DefaultRequestCallback must
 * name RequestCallback&lt;Entity&gt; as its first interface: the entity type is read from it.
 */
public interface RequestCallback<T> {

    void onStart();

    void onSuccess(T result);

    void onError(int code, String msg);

    void onFinish();
}
