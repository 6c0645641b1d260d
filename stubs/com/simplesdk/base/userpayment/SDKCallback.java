// Stand-in for the SimpleSDK result callback (com.simplesdk.base.userpayment.SDKCallback).
package com.simplesdk.base.userpayment;

public interface SDKCallback<T> {

    void success(T result);

    void fail(State state);
}
