package com.q1.sdk.abroad.manager.impl;

import com.happyhour.mobilesdk.API;
import com.happyhour.mobilesdk.net.status.TwPayParams;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.pay.common.PayCallback;
import com.q1.sdk.abroad.util.LogUtils;

/**
 * Starts HappyHour (TanWan V3) payments (pay type 13). The result comes back through the listener
 * that TwV3LoginManagerImpl registers with API; Q1Sdk hands that manager the PaymentCallback.
 */
public class TwV3PayMangeImpl extends PayManager {

    @Override
    public void pay(PayParams payParams, String payments, PaymentCallback paymentCallback) {
        // Without the platform's init no result would ever come back, so the game is told at once.
        if (!API.getInstance().isAPPinit) {
            String msg = "TanWan V3 pay fail: API not init";
            PayCallback.with(CommConstants.PAY_TYPE_TW_V3).callback(paymentCallback).fail(CommConstants.CODE_PAY_FAILURE, msg);
            return;
        }
        TwPayParams params = new TwPayParams();
        params.orderId = payParams.orderNo;
        params.money = payParams.money;
        params.currency = payParams.currencyType;
        params.productId = payParams.orderItem;
        params.serverId = String.valueOf(payParams.serverId);
        params.roleId = payParams.roleId;
        params.ext = payParams.extParams;
        LogUtils.d("TwV3PayMangeImpl:pay, " + payParams.toString());
        API.getInstance().hhPay(Q1Sdk.sharedInstance().getActivity(), params);
        ReportHelper.track("tw_v3_launch_pay");
    }

    @Override
    public void queryPurchase() {
        // HappyHour reports each payment through its listener; there is nothing to restore.
    }
}
