/*
 * Contract for a store payment channel: lifecycle forwarding, plus pay, which starts a purchase
 * for one PaymentInfo.
 */
package com.q1.sdk.abroad.pay.common.interf;

import com.q1.sdk.abroad.manager.Resultable;
import com.q1.sdk.abroad.pay.common.PaymentInfo;

/**
 * 商店支付（Google、华为）
 */
public interface IPay extends Resultable {

    void onResume();

    void onPause();

    void pay(PaymentInfo paymentInfo);
}
