/*
 * Shared url setter whose self-typed return keeps chained calls on the subclass; each subclass
 * builds its own RequestCall.
 */
package com.q1.common.net.okhttp.builder;

import com.q1.common.net.okhttp.request.RequestCall;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public abstract RequestCall build();
}
