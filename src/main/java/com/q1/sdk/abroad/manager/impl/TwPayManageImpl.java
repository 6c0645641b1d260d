package com.q1.sdk.abroad.manager.impl;

import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.pay.common.PayCallback;
import com.q1.sdk.abroad.util.LogUtils;
import com.tanwan.mobile.TwPlatform;
import com.tanwan.mobile.net.status.TwPayParams;

/**
 * Starts TanWan payments (pay type 11). The result comes back through the listener that
 * TwLoginManagerImpl registers with TwPlatform; Q1Sdk hands that manager the PaymentCallback.
 */
public class TwPayManageImpl extends PayManager {

    @Override
    public void pay(PayParams payParams, String payments, PaymentCallback paymentCallback) {
        // Without the platform's init no result would ever come back, so the game is told at once.
        if (!TwPlatform.isAPPinit) {
            String msg = "TanWan pay fail: TwPlatform not init";
            PayCallback.with(CommConstants.PAY_TYPE_TW).callback(paymentCallback).fail(CommConstants.CODE_PAY_FAILURE, msg);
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
        LogUtils.d("TwPayManageImpl:pay, " + payParams.toString());
        TwPlatform.getInstance().twPay(Q1Sdk.sharedInstance().getActivity(), params);
        ReportHelper.track("tw_launch_pay");
    }

    @Override
    public void queryPurchase() {
        // TanWan reports each payment through its listener; there is nothing to restore.
    }
}
