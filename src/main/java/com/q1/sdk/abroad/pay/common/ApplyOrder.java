/*
 * Starts an in-app payment for the game. The method first checks the request fields, then posts an
 * order to the SDK server, and finally hands the payment to a channel manager once the server
 * returns an SDK order number. A PaymentInfo object carries the data through every step, and later
 * steps write back into it. For payType 1 and 6, a product query runs before the order is posted.
 */
package com.q1.sdk.abroad.pay.common;

import bolts.CancellationTokenSource;

import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.OrderEntity;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.pay.google.GooglePay;
import com.q1.sdk.abroad.pay.huawei.HuaweiPay;
import com.q1.sdk.abroad.util.LogUtils;

/**
 * 订单申请
 */
public class ApplyOrder {

    /**
     * On invalid input, this reports the failure through PayCallback and returns without calling
     * the server. On valid input, the payment continues asynchronously, through callbacks, after
     * this method returns.
     */
    public static void order(final PaymentInfo paymentInfo) {
        String checkMsg = paymentInfo.checkInvalid();
        // checkInvalid returns null only when all seven required text fields are non-empty. Any
        // other result stops the flow here.
        if (checkMsg != null) {
            String msg = "Game input invalid params, msg: " + checkMsg;
            PayCallback.with(paymentInfo.getPayType())
                    .params(paymentInfo)
                    .fail(CommConstants.CODE_PAY_INVALID_PARAMS, msg);
            LogUtils.w("支付流程", "游戏传入非法参数, 错误信息: " + checkMsg);
            return;
        }

        // One callback instance serves the first attempt and every retry, because startRetry
        // passes this same object back into beginOrder.
        final DefaultRequestCallback callback = new DefaultOrderCallback<OrderEntity>(paymentInfo) {
            @Override
            protected void orderFail(String message) {
            }

            @Override
            protected void orderSuc(String sdkOrderID) {
                // The SDK order number is stored on paymentInfo before wrapperOrderInfo reads the
                // object.
                LogUtils.d("支付流程", "成功提交SDK平台订单, SDK订单号 = " + sdkOrderID);
                // 保存SDK订单号
                paymentInfo.setSdkOrderID(sdkOrderID);

                // 订单信息包装
                String wrapperJson = PaymentUtils.wrapperOrderInfo(paymentInfo);
                // This overwrites whatever extra the game passed in with the wrapped order JSON,
                // before the channel manager receives paymentInfo.
                paymentInfo.setExtra(wrapperJson);

                //发起支付
                switch (paymentInfo.getPayType()) {
                    // Types 6 and 1 share the manager registered as "googlePay", and type 4 uses
                    // "huaweiPay". Any other type gets an SDK order but no channel payment call.
                    case 6:
                    case 1://google pay
                        GooglePay googlePay = Q1Sdk.sharedInstance().getManager("googlePay");
                        googlePay.pay(paymentInfo);
                        break;
                    case 4://华为支付
                        HuaweiPay huaweiPay = Q1Sdk.sharedInstance().getManager("huaweiPay");
                        huaweiPay.pay(paymentInfo);
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void startRetry(int retryCount) {
                // Each retry goes through beginOrder, so it reports another "payOrder" event and
                // sends a fresh request with a new cancellation token source.
                beginOrder(paymentInfo, this);
            }
        };

        // Both of these types run the product query first. The order is posted only when the
        // query's callback fires.
        if (paymentInfo.getPayType() == 1
                || paymentInfo.getPayType() == 6) {

            LogUtils.d("支付流程", "开始查询商品详情（金额货币）");
            // For example, payType 6 gives "subs" and payType 1 gives "inapp". This is set before
            // queryProducts receives the object.
            paymentInfo.setProductType(paymentInfo.getPayType() == 6 ? "subs" : "inapp");

            GooglePay googlePay = Q1Sdk.sharedInstance().getManager("googlePay");
            googlePay.queryProducts(paymentInfo, new ResultCallback<PaymentInfo>() {
                @Override
                public void onResult(PaymentInfo result) {
                    // The query result is not inspected. The order goes ahead whenever onResult is
                    // called.
                    beginOrder(paymentInfo, callback);
                }
            });
        } else {
            beginOrder(paymentInfo, callback);
        }
    }

    /**
     * The "payOrder" event is reported before the network request is sent, so one event is
     * recorded per attempt.
     */
    private static void beginOrder(PaymentInfo paymentInfo, DefaultRequestCallback callback) {
        LogUtils.d("支付流程", "开始提交SDK平台订单");
        // 上报下单事件后提交SDK平台订单
        PayReport.track(paymentInfo, "payOrder");
        startOrder(paymentInfo, callback);
    }

    private static void startOrder(PaymentInfo paymentInfo, DefaultRequestCallback callback) {
        // A new token source is made for each request and is not kept after this call returns.
        CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
        // The request fields are read from paymentInfo at call time, so any changes made by the
        // product query are included.
        HttpHelper.order(paymentInfo.getPayType()
                , paymentInfo.getServerId()
                , paymentInfo.getUserId()
                , paymentInfo.getRoleId()
                , paymentInfo.getMoney()
                , paymentInfo.getOrderItem()
                , paymentInfo.getOrderNo()
                , paymentInfo.getOrderSign()
                , paymentInfo.getCurrencyType()
                , paymentInfo.getPayNotifyUrl()
                , paymentInfo.getDeveloperPayload()
                , paymentInfo.getOrderExt()
                , callback
                , cancellationTokenSource);
    }
}
