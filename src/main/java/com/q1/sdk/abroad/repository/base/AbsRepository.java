package com.q1.sdk.abroad.repository.base;

/**
 * A store of data the SDK receives at run time; init hands it the data.
 */
public abstract class AbsRepository<T> {

    protected T mData;

    public void init(T data) {
        mData = data;
    }
}
