/*
 * Routes a payment to the channel PayManager chosen by the configured pay type. managerName maps
 * the type to a manager name, Q1Sdk looks up that manager, and its pay runs with the platform
 * string from PaymentUtils. A type with no mapping, or a mapped manager that comes back null,
 * fails at once with CODE_PAY_INIT_FAILED and the type in the message.
 */
package com.q1.sdk.abroad.manager.impl;

import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.manager.PaymentManager;
import com.q1.sdk.abroad.pay.common.PayCallback;
import com.q1.sdk.abroad.pay.common.PaymentUtils;
import com.q1.sdk.abroad.util.LogUtils;

/**
 * 按支付类型把支付交给对应的渠道支付管理
 */
public class PaymentManagerImpl implements PaymentManager {

    @Override
    public void pay(PayParams payParams, PaymentCallback callback) {
        int payType = Q1Sdk.sharedInstance().getConfig().getPayType();
        String managerName = managerName(payType);
        // Types outside the switch give a null name and skip the lookup, ending in the failure
        // branch below.
        PayManager payManager = managerName == null ? null : Q1Sdk.sharedInstance().getManager(managerName);
        String platform = PaymentUtils.getPlatform(payType);
        if (payManager == null) {
            LogUtils.e("支付流程", "支付类型[" + platform + "]没有可用的支付渠道, payType = " + payType);
            PayCallback.with(payType).callback(callback)
                    .fail(CommConstants.CODE_PAY_INIT_FAILED, "pay type " + payType + " is not available");
            return;
        }
        // The platform string from PaymentUtils is what PayManager.pay receives as its payments
        // argument.
        payManager.pay(payParams, platform, callback);
    }

    private static String managerName(int payType) {
        switch (payType) {
            case CommConstants.PAY_TYPE_ONESTORE:
                return CommConstants.ONESTORE_PAY_MANAGER;
            case CommConstants.PAY_TYPE_AMAZON:
                return CommConstants.AM_PAY_MANAGER;
            case CommConstants.PAY_TYPE_CATAPPULT:
                return CommConstants.CATAPPULT_PAY_MANAGER;
            case CommConstants.PAY_TYPE_AW:
                return CommConstants.AW_PAY_MANAGER;
            case CommConstants.PAY_TYPE_SN:
                return CommConstants.SN_PAY_MANAGER;
            case CommConstants.PAY_TYPE_TW:
                return CommConstants.TW_PAY_MANAGER;
            case CommConstants.PAY_TYPE_SH:
                return CommConstants.SH_PAY_MANAGER;
            case CommConstants.PAY_TYPE_TW_V3:
                return CommConstants.TW_V3_PAY_MANAGER;
            default:
                return null;
        }
    }
}
