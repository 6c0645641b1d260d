/*
 * Takes a payment for the channel types other than Google and Huawei.
 */
package com.q1.sdk.abroad.manager;

import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.entity.PayParams;

/**
 * 渠道支付入口（Google/华为以外的支付类型）
 */
public interface PaymentManager {

    void pay(PayParams payParams, PaymentCallback callback);
}
