/*
 * Runs Huawei in-app purchases until the InitManager base sets mInit; before that, each call is
 * refused. pay launches a purchase through HuaweiIap, and on success hands it to confirm. confirm
 * stores the purchase data and signature on the PaymentInfo, sends them with an order extra to the
 * server, and consumes the purchase only after the server accepts it. Any non-success purchase
 * result reaches the game as a cancel. onResume fetches the owned purchases and runs each one
 * through confirm without a game callback, rebuilding the PaymentInfo from the purchase's
 * developerPayload.
 */
package com.q1.sdk.abroad.pay.huawei;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.iap.HuaweiIap;
import com.q1.sdk.abroad.callback.RequestCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.pay.common.InitManager;
import com.q1.sdk.abroad.pay.common.PayCallback;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.PaymentUtils;
import com.q1.sdk.abroad.pay.common.interf.IPay;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.TextManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 华为支付：购买后由服务端校验（发货），校验成功后消耗商品。onResume 补单未消耗的商品。
 */
public class HuaweiPay extends InitManager implements IPay {

    public HuaweiPay(Activity activity) {
    }

    @Override
    public void pay(final PaymentInfo paymentInfo) {
        // Without a finished init, the game gets CODE_PAY_INIT_FAILED at once and no purchase is
        // launched.
        if (!mInit) {
            PayCallback.with(paymentInfo.getPayType()).params(paymentInfo)
                    .fail(CommConstants.CODE_PAY_INIT_FAILED, TextManager.getTextToMultiLanguage(TextManager.Huawei33007));
            return;
        }
        ReportHelper.track("hw_launch_purchase_intent", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
        // The extra goes along with the purchase; onResume later reads developerPayload from the
        // purchase data as the order extra.
        HuaweiIap.purchase(paymentInfo.getProductId(), paymentInfo.getExtra(), new HuaweiIap.PurchaseListener() {
            @Override
            public void onResult(int code, HuaweiIap.Purchase purchase) {
                LogUtils.i("支付流程", "华为支付结果, code = " + code);
                if (code == HuaweiIap.SUCCESS) {
                    ReportHelper.track("hw_purchase_intent_result_suc", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
                    confirm(paymentInfo, purchase, true);
                } else {
                    // Every code other than SUCCESS, errors included, is reported as a cancel, not
                    // as a failure.
                    PayCallback.with(paymentInfo.getPayType()).params(paymentInfo).cancel();
                }
            }
        });
    }

    /**
     * 服务端校验，成功后消耗；notifyGame is false when restoring, where no game payment waits.
     */
    private void confirm(final PaymentInfo paymentInfo, final HuaweiIap.Purchase purchase, final boolean notifyGame) {
        // Stored before the server call, so the PaymentInfo that reaches the game callback carries
        // the platform receipt.
        paymentInfo.setPlatformPurchaseData(purchase.getPurchaseData());
        paymentInfo.setPlatformDataSignature(purchase.getSignature());
        // An empty extra is replaced by order info built from the PaymentInfo; in a restore this
        // happens when the purchase data has no developerPayload or cannot be parsed.
        String ext = TextUtils.isEmpty(paymentInfo.getExtra()) ? PaymentUtils.wrapperOrderInfo(paymentInfo) : paymentInfo.getExtra();
        HttpHelper.hwOrderConfirm(purchase.getPurchaseData(), purchase.getSignature(), ext, new RequestCallback<BaseRespEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseRespEntity baseRespEntity) {
                // Consumed only after the server accepts the order. If the server call fails, the
                // purchase is not consumed here and can come back through onResume's owned
                // purchases.
                HuaweiIap.consume(purchase.getPurchaseToken());
                ReportHelper.track("hw_purchase_consume_suc", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
                if (notifyGame) {
                    PayCallback.with(paymentInfo.getPayType()).params(paymentInfo).end();
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.w("支付流程", "华为订单服务端校验失败, code = " + code + ", msg = " + msg);
                // The failure is tracked on both paths, even when no game callback is waiting.
                ReportHelper.track("hw_purchase_consume_fail", code, msg);
                if (notifyGame) {
                    PayCallback.with(paymentInfo.getPayType()).params(paymentInfo)
                            .fail(CommConstants.CODE_PAY_CHECK_FAIL, TextManager.getTextToMultiLanguage(TextManager.Huawei33009));
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onResume() {
        if (!mInit) {
            return;
        }
        // Runs on every resume after init, so an order whose confirm failed is tried again each
        // time the activity comes back.
        HuaweiIap.obtainOwnedPurchases(new HuaweiIap.OwnedListener() {
            @Override
            public void onResult(List<HuaweiIap.Purchase> purchases) {
                for (HuaweiIap.Purchase purchase : purchases) {
                    LogUtils.d("支付流程", "华为补单, purchaseData = " + purchase.getPurchaseData());
                    String payload = null;
                    try {
                        // optString gives an empty string when developerPayload is missing, and
                        // malformed purchase data leaves payload null; in both cases confirm falls
                        // back to generated order info.
                        payload = new JSONObject(purchase.getPurchaseData()).optString("developerPayload");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The restore order is rebuilt with payType 4 and that type's platform, with
                    // no product id set.
                    PaymentInfo paymentInfo = new PaymentInfo.Builder()
                            .payType(4)
                            .platform(PaymentUtils.getPlatform(4))
                            .extra(payload)
                            .build();
                    // Each purchase starts its own confirm without waiting for the others, so
                    // server calls for several purchases can overlap.
                    confirm(paymentInfo, purchase, false);
                }
            }
        });
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected boolean checkInitParams() {
        return true;
    }

    @Override
    protected void initSuc() {
        ReportHelper.track("hw_pay_init_suc");
    }

    @Override
    protected void initFail() {
        ReportHelper.track("hw_pay_init_fail");
    }

    @Override
    protected String getClassForName() {
        return "com.huawei.hms.iap.HuaweiIap";
    }

    @Override
    protected String getPlatform() {
        return "huawei";
    }
}
