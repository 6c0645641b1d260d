/*
 * Wraps the Google Play Billing client as one payment channel. Once the inherited init succeeds,
 * initSuc builds a BillingClient with a purchase listener and starts a service connection. When
 * that connection succeeds, setup is marked complete and purchases and product details are loaded.
 * pay stores the PaymentInfo, reports a start event and hands the purchase to a strategy object,
 * V4 or V5, which a feature check picks once. Purchase results arrive through the listener and are
 * dispatched with the last PaymentInfo given to pay. onResume re-queries purchases and, once four
 * hours have passed since the last update, refreshes the product cache, skipping both while
 * billingFlowInProcess is true.
 */
package com.q1.sdk.abroad.pay.google;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.pay.common.InitManager;
import com.q1.sdk.abroad.pay.common.PayCallback;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.PaymentUtils;
import com.q1.sdk.abroad.pay.common.entity.OrderExt;
import com.q1.sdk.abroad.pay.common.interf.IPay;
import com.q1.sdk.abroad.pay.common.product.ProductDetail;
import com.q1.sdk.abroad.util.AppUtils;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.TextManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GooglePay extends InitManager implements IPay {

    /**
     * Handed to the strategy's buy call. onResume skips refreshing while it holds true and then
     * resets it, so the following resume refreshes again.
     */
    private final MutableLiveData<Boolean> billingFlowInProcess = new MutableLiveData<>();
    private Activity activity;
    private BillingClient billingClient;
    private BillingClientStrategy billingClientStrategy;
    private PurchasesUpdatedListener purchasesUpdatedListener;
    private GoogleServiceConnect serviceConnect;
    private PaymentInfo paymentInfo;
    /**
     * Set true only in connectSuc and false only in disconnected; it gates the refresh in
     * onResume.
     */
    private boolean billingSetupComplete = false;

    /**
     * 4 * 60 * 60 * 1000 = 14,400,000 ms, which fits in int before being widened to long.
     */
    long FOUR_HOURS = 4 * 60 * 60 * 1000;
    /**
     * Starts at construction time, so the first cache update from onResume waits four hours; the
     * initial product load comes from connectSuc instead.
     */
    long updateCacheProductTime = System.currentTimeMillis();

    public GooglePay(Activity activity) {
        this.activity = activity;
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public GoogleServiceConnect googleServiceConnect() {
        return serviceConnect;
    }

    @Override
    public void onResume() {
        // Returns early unless the inherited mInit flag is set, so nothing touches a billing
        // client that was never built.
        if (!mInit) {
            return;
        }
        Boolean billingInProcess = billingFlowInProcess.getValue();
        LogUtils.w("\u652f\u4ed8\u5f00\u53d1\u8005\u63d0\u793a", "onResume billingInProcess = " + billingInProcess + ", billingSetupComplete = " + this.billingSetupComplete);
        // Null counts as not in process, because the LiveData starts with no value.
        if (billingSetupComplete && (billingInProcess == null || !billingInProcess)) {
            refreshPurchasesAsync();
            // 商品详情缓存
            updateCacheProductDetails();
        }
        // postValue is asynchronous, so the false value is seen by a later getValue, not by this
        // call; the next onResume then refreshes.
        if (billingInProcess != null && billingInProcess) {
            billingFlowInProcess.postValue(false);
        }
    }


    @Override
    public void onPause() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void pay(PaymentInfo paymentInfo) {
        // Reports the failure through PayCallback with the init-failed code instead of starting a
        // purchase.
        if (!mInit) {
            LogUtils.e("\u652f\u4ed8\u6d41\u7a0b", "Google \u652f\u4ed8\u529f\u80fd\u521d\u59cb\u5316\u5931\u8d25\u5bfc\u81f4\u65e0\u6cd5\u62c9\u8d77\u652f\u4ed8\u7a97\u53e3, \u8bf7\u6e38\u620f\u5f00\u53d1\u8005\u68c0\u67e5 BillingClient \u4f9d\u8d56\u96c6\u6210, \u4ee5\u53cachannelType \u662f\u5426\u7b49\u4e8e0");
            PayCallback.with(paymentInfo.getPayType()).params(paymentInfo).fail(CommConstants.CODE_PAY_INIT_FAILED, TextManager.getTextToMultiLanguage(TextManager.GoogleCode31024));
            return;
        }
        // Kept in a field because the purchase listener dispatches results against the most recent
        // PaymentInfo; a second pay call before the first result arrives replaces it.
        this.paymentInfo = paymentInfo;

        LogUtils.d("\u652f\u4ed8\u6d41\u7a0b", "Google \u51c6\u5907\u542f\u52a8\u8d2d\u4e70\u6d41\u7a0b"
                + ", \u5546\u54c1ID = " + paymentInfo.getProductId()
                + ", \u4ef7\u683c = " + paymentInfo.getMoney()
                + ", \u8d27\u5e01 = " + paymentInfo.getCurrencyType());

        // Pay type 6 selects subscriptions; any other type, e.g. 1, is treated as a one-time INAPP
        // product.
        paymentInfo.setProductType(paymentInfo.getPayType() == 6 ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP);

        HashMap<String, Object> params = PaymentUtils.wrapperPayExtraToMap(paymentInfo);

        params.put("service_version", AppUtils.getGoogleServiceVersion());
        params.put("store_version", AppUtils.getPlayStoreVersion());
        // Uses the same feature check as billingClientContext, so the reported api_version matches
        // the strategy picked: OK reports 5.0.0, any other code 4.0.0.
        String api_version = "4.0.0";
        BillingResult result = billingClient.isFeatureSupported("fff");
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            api_version = "5.0.0";
        }
        params.put("api_version", api_version);

        ReportHelper.track("googlePayStart", params);
        // If no product query ran earlier, billingClientContext is evaluated here for the first
        // time, which fixes the strategy for the rest of this object's life.
        billingClientContext().buy(billingClient, paymentInfo, billingFlowInProcess);
    }


    /**
     * Must run before the client is built, since the builder in initSuc takes this listener.
     */
    public void initPurchasesUpdated() {
        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                LogUtils.i("\u652f\u4ed8\u6d41\u7a0b", "Google \u4e3b\u52a8\u56de\u8c03\u652f\u4ed8\u72b6\u6001"
                        + "\uff0cresponseCode = " + billingResult.getResponseCode()
                        + ", debugMessage = " + billingResult.getDebugMessage());

                ReportHelper.track("purchaseUpdated", billingResult.getResponseCode(), billingResult.getDebugMessage());
                // Passes the paymentInfo field, which may be null when an update arrives without
                // pay having been called on this instance.
                BillingClientUtils.dispatchPurchaseUpdated(paymentInfo, billingResult, purchases);
            }
        };
    }

    @Override
    protected boolean checkInitParams() {
        // Returns true only for channel type 0.
        return Q1Sdk.sharedInstance().getConfig().getChannelType() == 0;
    }

    private void initServiceConnect() {
        serviceConnect = new GoogleServiceConnect() {

            @Override
            public void retryConnect() {
                LogUtils.d("\u652f\u4ed8\u5f00\u53d1\u8005\u63d0\u793a", "Google Service\u5f00\u59cb\u91cd\u65b0\u8fde\u63a5");
                // Reconnects the same client instance instead of building a new one.
                startConnect(billingClient);
            }

            @Override
            public void connectSuc(int responseCode) {
                // Set before the refreshes so that a later onResume also sees setup as complete.
                billingSetupComplete = true;
                refreshPurchasesAsync();
                refreshProductDetailsAsync();
            }

            @Override
            public void connectFailed(int code, String message) {
            }

            @Override
            public void disconnected() {
                // Only clears the flag, which stops the onResume refreshes until connectSuc runs
                // again.
                billingSetupComplete = false;
            }

        };
    }

    /**
     * Chooses the strategy lazily and caches it. It needs billingClient to be built, which is why
     * the public query methods check it for null first.
     */
    private BillingClientStrategy billingClientContext() {
        if (billingClientStrategy == null) {
            BillingResult result = billingClient.isFeatureSupported("fff");
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                LogUtils.d("\u652f\u4ed8\u5f00\u53d1\u8005\u63d0\u793a", "\u8c03\u7528Play\u7ed3\u7b97\u5e93 V4 API");
                billingClientStrategy = new BillingClientV4();
                ReportHelper.track("googlePayApi", ParamsHelper.createParams("api_version", "4.0.0"));
            } else {
                LogUtils.d("\u652f\u4ed8\u5f00\u53d1\u8005\u63d0\u793a", "\u8c03\u7528Play\u7ed3\u7b97\u5e93 V5 API");
                billingClientStrategy = new BillingClientV5();
                ReportHelper.track("googlePayApi", ParamsHelper.createParams("api_version", "5.0.0"));
            }
        }
        return billingClientStrategy;
    }

    /**
     * 查询当前用户购买列表
     */
    private void refreshPurchasesAsync() {
        /**
         * 查询历史购买列表
         */
        BillingClientUtils.refreshPurchasesAsync(billingClient, BillingClient.SkuType.INAPP);
        BillingClientUtils.refreshPurchasesAsync(billingClient, BillingClient.SkuType.SUBS);
    }

    private void refreshProductDetailsAsync() {
        if (activity == null) {
            return;
        }

        // Product IDs come from string-array resources, and an empty array skips the query. A null
        // callback is passed, so nothing in this class consumes the result.
        String[] productIds = activity.getResources().getStringArray(R.array.google_play_inapp);

        if (productIds != null && productIds.length > 0) {
            billingClientContext().queryProductsAsync(getBillingClient(), productIds, BillingClient.SkuType.INAPP, null);
        }

        productIds = activity.getResources().getStringArray(R.array.google_play_subs);

        if (productIds != null && productIds.length > 0) {
            billingClientContext().queryProductsAsync(getBillingClient(), productIds, BillingClient.SkuType.SUBS, null);
        }

    }

    /**
     * Returns an empty list instead of reaching the strategy while the client is unbuilt.
     */
    public List<ProductDetail> queryCachedProducts() {
        if (billingClient == null) {
            return new ArrayList<>();
        }
        return billingClientContext().queryCachedProducts();
    }

    public List<ProductDetail> queryCachedProducts(String[] productIds) {
        if (billingClient == null) {
            return new ArrayList<>();
        }
        return billingClientContext().queryCachedProducts(productIds);
    }

    public void queryProductsAsync(String[] productIds, String productType, ResultCallback<List<ProductDetail>> callback) {
        BillingClient billingClient = getBillingClient();

        if (billingClient != null) {
            billingClientContext().queryProductsAsync(billingClient, productIds, productType, callback);
            return;
        }
        // The callback still gets an empty list, so callers waiting on it receive a result.
        if (callback != null) {
            callback.onResult(new ArrayList<>());
        }
        LogUtils.w("\u652f\u4ed8\u5f00\u53d1\u8005\u63d0\u793a", "\u67e5\u8be2\u5546\u54c1\u8be6\u60c5\u5931\u8d25\uff08\u5f02\u6b65\uff09\uff0cBillingClient \u672a\u521d\u59cb\u5316\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u6b63\u786e\u8bbe\u7f6e\u4e86channelType\u503c\uff0c\u5e76\u6b63\u786e\u96c6\u6210\u4e86BillingClient\u4f9d\u8d56\u3002");
    }

    /**
     * 查询商品的本地化价格信息。
     * @param paymentInfo 购买信息
     * @param resultCallback 结果回调
     */
    public void queryProducts(PaymentInfo paymentInfo, ResultCallback<PaymentInfo> resultCallback) {
        BillingClient billingClient = getBillingClient();

        if (billingClient != null) {
            // The callback fills in the order extension when a matching product is found and
            // returns the same PaymentInfo either way.
            billingClientContext().queryProducts(billingClient, paymentInfo.getProductId(), paymentInfo.getProductType(), new ResultCallback<List<ProductDetail>>() {
                @Override
                public void onResult(List<ProductDetail> productDetailList) {
                    // Only the first detail whose ID matches the payment's product is used.
                    for (ProductDetail productDetail : productDetailList) {
                        if (TextUtils.equals(productDetail.getProductId(), paymentInfo.getProductId())) {
                            OrderExt orderExt = new OrderExt();
                            // The amount is in millionths of the currency unit: 4990000 / 1000000
                            // = 4.99, stored as the string "4.99".
                            double actualAmount = new Double(productDetail.getAmount()) / 1000000;
                            orderExt.setActualAmount(String.valueOf(actualAmount));
                            orderExt.setActualCurrency(productDetail.getCurrencyCode());
                            // Signs with the order sign after the amount and currency are set,
                            // then stores the JSON form on the PaymentInfo.
                            orderExt.sign(paymentInfo.getOrderSign());
                            paymentInfo.setOrderExt(GsonUtils.toJson(orderExt));
                            LogUtils.d("\u652f\u4ed8\u6d41\u7a0b", "\u67e5\u8be2\u5546\u54c1\u8be6\u60c5\uff08\u91d1\u989d\u8d27\u5e01\uff09\u6210\u529f");
                            resultCallback.onResult(paymentInfo);
                            return;
                        }
                    }
                    // When nothing matches, the PaymentInfo is still returned, only without an
                    // order extension, so callers can carry on.
                    LogUtils.d("\u652f\u4ed8\u6d41\u7a0b", "\u67e5\u8be2\u5546\u54c1\u8be6\u60c5\uff08\u91d1\u989d\u8d27\u5e01\uff09\u5931\u8d25");
                    resultCallback.onResult(paymentInfo);
                }

            });
        } else if (resultCallback != null) {
            LogUtils.d("\u652f\u4ed8\u6d41\u7a0b", "\u67e5\u8be2\u5546\u54c1\u8be6\u60c5\uff08\u91d1\u989d\u8d27\u5e01\uff09\u5931\u8d25");
            resultCallback.onResult(paymentInfo);
        }
    }

    @Override
    protected void initFail() {
    }

    @Override
    protected void initSuc() {
        // Order matters: the connection handler and the listener must exist before the client is
        // built and connected.
        initServiceConnect();
        initPurchasesUpdated();

        billingClient = BillingClient.newBuilder(Q1Sdk.sharedInstance().getApplication())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // Connecting is asynchronous; setup counts as complete only once connectSuc fires.
        serviceConnect.startConnect(billingClient);
    }

    @Override
    protected String getClassForName() {
        // Returns the fully qualified BillingClient class name to the InitManager hook.
        return "com.android.billingclient.api.BillingClient";
    }

    private void updateCacheProductDetails() {
        // For example, 3 hours after the last update 10,800,000 < 14,400,000, so the cache is left
        // alone.
        if (System.currentTimeMillis() - updateCacheProductTime < FOUR_HOURS) {
            LogUtils.d("\u652f\u4ed8\u6d41\u7a0b", "\u95f4\u9694\u65f6\u95f4\u4e0d\u591f\uff0c\u4e0d\u66f4\u65b0\u5546\u54c1\u7f13\u5b58");
        } else {
            LogUtils.d("\u652f\u4ed8\u6d41\u7a0b", "\u95f4\u9694\u65f6\u95f4\u6ee1\u8db3:" + FOUR_HOURS + "  \u5f00\u59cb\u66f4\u65b0\u5546\u54c1\u7f13\u5b58");
            BillingClient billingClient = getBillingClient();
            if (billingClient != null) {
                billingClientContext().updateCacheProductDetails(billingClient);
                // The timestamp moves only when an update was issued, so a missing client lets the
                // next resume try again.
                updateCacheProductTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    protected String getPlatform() {
        return "google";
    }
}
