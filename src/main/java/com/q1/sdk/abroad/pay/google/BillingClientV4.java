/*
 * Implements the purchase and product-lookup strategy on the SkuDetails API of the Google Play
 * Billing library. It keeps SkuDetails from successful responses in an in-memory cache keyed by
 * product id. buy reads that cache or runs a one-product querySkuDetailsAsync, then
 * launchBillingFlow opens the purchase window and the outcome is posted to the caller's LiveData.
 * queryProductsAsync and queryProducts fill the same cache, updateCacheProductDetails re-queries
 * every cached id split by type, and the queryCachedProducts overloads only read it.
 * buildProductDetail turns each SkuDetails into the SDK's ProductDetail.
 */
package com.q1.sdk.abroad.pay.google;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.pay.common.PayCallback;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.PaymentUtils;
import com.q1.sdk.abroad.pay.common.product.ProductDetail;
import com.q1.sdk.abroad.util.Base64Utils;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.TextManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BillingClientV4 implements BillingClientStrategy {

    /**
     * Callbacks and callers touch the cache from different threads; its iterators do not fail
     * while a response adds an entry.
     */
    private final ConcurrentHashMap<String, SkuDetails> cacheSkuDetails = new ConcurrentHashMap<>();


    /**
     * A cached SkuDetails skips the network round trip; otherwise Google is asked for this one id.
     * billingFlowInProcess gets true only when the window opened and false when the launch failed.
     * On a failed or empty query it gets no value, and the failure goes out through
     * dispatchPurchaseState or PayCallback instead.
     */
    @Override
    public void buy(@NonNull BillingClient billingClient, @NonNull PaymentInfo billingParams, MutableLiveData<Boolean> billingFlowInProcess) {
        ReportHelper.track("queryProducts",
                PaymentUtils.wrapperPayExtraToMap(billingParams));
        String billingParamsProductId = billingParams.getProductId();
        SkuDetails skuDetails = cacheSkuDetails.get(billingParamsProductId);
        if (skuDetails != null) {
            LogUtils.d("支付流程", "读取 Google 缓存商品详情成功, 商品ID = " + billingParamsProductId);
            ReportHelper.track("queryProductsSuc",
                    PaymentUtils.wrapperPayExtraToMap(billingParams));
            boolean isSuccess = launchBillingFlow(billingClient, billingParams, skuDetails);
            // postValue can be called from any thread, so the same call works here and inside the
            // asynchronous listener below.
            billingFlowInProcess.postValue(isSuccess);
        } else {
            LogUtils.d("支付流程", "实时查询 Google 详情, 商品ID = " + billingParamsProductId);
            ArrayList<String> productLst = new ArrayList<>();
            productLst.add(billingParams.getProductId());
            // Query skuDetails
            billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType(billingParams.getProductType()).setSkusList(productLst).build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // Any non-OK code ends the purchase here: the code and debug message are
                    // reported under queryProductsFail and handed to
                    // BillingClientUtils.dispatchPurchaseState together with the order.
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode != BillingClient.BillingResponseCode.OK) {
                        LogUtils.w("支付流程", "查询 Google 商品详情失败, responseCode = " + responseCode + ", debugMessage = " + billingResult.getDebugMessage());
                        HashMap<String, Object> params = PaymentUtils.wrapperPayExtraToMap(billingParams);
                        params.put("code", responseCode);
                        params.put("message", billingResult.getDebugMessage());
                        ReportHelper.track("queryProductsFail", params);
                        BillingClientUtils.dispatchPurchaseState(billingParams, responseCode, billingResult.getDebugMessage());
                        return;
                    }

                    // The first entry whose sku equals the ordered id is cached for later buys and
                    // launched, and the return skips the not-found path below. queryProductsSuc is
                    // tracked for each scanned entry, before the id comparison.
                    for (SkuDetails skuDetails : skuDetailsList) {
                        LogUtils.i("支付流程", "查询 Google 商品详情成功 skuDetails = " + GsonUtils.toJson(skuDetails));
                        ReportHelper.track("queryProductsSuc",
                                PaymentUtils.wrapperPayExtraToMap(billingParams));
                        String responseProductId = skuDetails.getSku();
                        if (responseProductId.equals(billingParams.getProductId())) {
                            cacheSkuDetails.put(responseProductId, skuDetails);
                            boolean isSuccess = launchBillingFlow(billingClient, billingParams, skuDetails);
                            billingFlowInProcess.postValue(isSuccess);
                            return;
                        }
                    }

                    // Reached when the response list is empty or holds no matching sku; the order
                    // fails with code 2005 and a localized message.
                    LogUtils.w("支付流程", "当前商品未查询到 Google 商品详情");
                    ReportHelper.track("queryProductsFail",
                            PaymentUtils.wrapperPayExtraToMap(billingParams));
                    PayCallback.with(billingParams.getPayType()).params(billingParams).fail(2005, TextManager.getTextToMultiLanguage(TextManager.GoogleCode31033));
                }
            });
        }
    }


    /**
     * 拉起 Google 支付窗口
     *
     * @param billingClient 支付客户端
     * @param billingParams 订单信息
     * @param skuDetails    skuDetails 实例
     */
    private boolean launchBillingFlow(BillingClient billingClient, PaymentInfo billingParams, SkuDetails skuDetails) {
        // Both ids carry Base64 text. The account id holds the order's extra, and the profile id
        // joins the fixed prefix, a value from Q1Utils.uuid() and the product type with asterisks.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(Base64Utils.encodeToString(billingParams.getExtra()))
                .setObfuscatedProfileId(Base64Utils.encodeToString("IC*" + Q1Utils.uuid() + "*" + billingParams.getProductType()))
                .build();

        // Readiness is checked only after the params are built; a disconnected client fails the
        // order through launchBillingFlowFail without calling Google.
        if (!billingClient.isReady()) {
            launchBillingFlowFail(billingParams, "billingClient is not Ready.");
            return false;
        }
        // The window needs the SDK's current Activity. The returned code only tells whether the
        // window opened; the purchase result itself goes to the client's purchases-updated
        // listener.
        BillingResult billingResult = billingClient.launchBillingFlow(Q1Sdk.sharedInstance().getActivity(), billingFlowParams);
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            LogUtils.i("支付流程", "拉起 Google 支付窗口成功");
            ReportHelper.track("platformCallSuc",
                    PaymentUtils.wrapperPayExtraToMap(billingParams));
            return true;
        } else {
            // The tracked reason is the code and debug message joined by a colon, e.g. code 6 with
            // message X gives "6:X".
            launchBillingFlowFail(billingParams, responseCode + ":" + billingResult.getDebugMessage());
            return false;
        }
    }


    /**
     * 拉起 Google 支付窗口失败回调
     */
    private void launchBillingFlowFail(PaymentInfo billingParams, String msg) {
        // The raw reason is only tracked under msg; the pay callback gets CODE_PAY_LAUNCH_FAIL and
        // localized text, not Google's code.
        LogUtils.i("支付流程", "拉起 Google 支付窗口失败");
        HashMap<String, Object> params = PaymentUtils.wrapperPayExtraToMap(billingParams);
        params.put("msg", msg);
        ReportHelper.track("platformCallFail", params);
        PayCallback.with(billingParams.getPayType()).params(billingParams).fail(CommConstants.CODE_PAY_LAUNCH_FAIL, TextManager.getTextToMultiLanguage(TextManager.GoogleCode31034));
    }


    /**
     * Builds a new list from every cached entry without contacting Google; it is empty until some
     * query has succeeded.
     */
    @Override
    public List<ProductDetail> queryCachedProducts() {
        // Order follows the map's iteration, not insertion order.
        Iterator<Map.Entry<String, SkuDetails>> iterator = cacheSkuDetails.entrySet().iterator();
        List<ProductDetail> productDetailList = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, SkuDetails> next = iterator.next();
            SkuDetails skuDetails = next.getValue();
            productDetailList.add(buildProductDetail(skuDetails));
        }
        return productDetailList;
    }

    /**
     * A null array becomes an empty filter, so the result is empty. Ids not yet cached are left
     * out rather than fetched, and the result follows cache order, not array order.
     */
    @Override
    public List<ProductDetail> queryCachedProducts(String[] productIdArray) {
        List<String> productIdFilter;
        if (productIdArray == null) {
            productIdFilter = new ArrayList<>();
        } else {
            productIdFilter = Arrays.asList(productIdArray);
        }
        Iterator<Map.Entry<String, SkuDetails>> iterator = cacheSkuDetails.entrySet().iterator();
        List<ProductDetail> productDetailList = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, SkuDetails> next = iterator.next();
            SkuDetails skuDetails = next.getValue();
            if (productIdFilter.contains(skuDetails.getSku())) {
                productDetailList.add(buildProductDetail(skuDetails));
            }
        }
        return productDetailList;
    }

    /**
     * Queries the given ids with a single product type, caches each returned entry whose id was
     * requested, and passes the converted list to the callback. The callback also runs on a non-OK
     * response, with an empty list, which looks the same as a response that matched no id.
     */
    @Override
    public void queryProductsAsync(@NonNull BillingClient billingClient, String[] productIdArray, String productType, @Nullable ResultCallback<List<ProductDetail>> callback) {
        List<String> productIdFilter;
        if (productIdArray == null) {
            productIdFilter = new ArrayList<>();
        } else {
            productIdFilter = Arrays.asList(productIdArray);
        }

        // Filled only inside the listener; it is created here so the listener can capture it.
        List<ProductDetail> productDetailList = new ArrayList<>();
        // Query skuDetails
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType(productType).setSkusList(productIdFilter).build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String productId = skuDetails.getSku();
                        // Entries whose id was not asked for are dropped, so only requested ids
                        // enter the cache.
                        if (productIdFilter.contains(productId)) {
                            LogUtils.d("支付流程", "添加商品缓存：" + productId);
                            cacheSkuDetails.put(productId, skuDetails);
                            productDetailList.add(buildProductDetail(skuDetails));
                        }
                    }
                }
                // A null callback is allowed; updateCacheProductDetails passes null to refresh the
                // cache with no consumer.
                if (callback != null) callback.onResult(productDetailList);
            }
        });
    }

    /**
     * A cached product is answered synchronously; otherwise this delegates to queryProductsAsync
     * with a one-element array. The callback must be non-null on the cached path, since it is
     * called directly.
     */
    @Override
    public void queryProducts(@NonNull BillingClient billingClient, String productId, String productType, ResultCallback<List<ProductDetail>> callback) {
        List<ProductDetail> productDetailList = new ArrayList<>();
        // 查找缓存详情
        SkuDetails skuDetails = cacheSkuDetails.get(productId);
        if (skuDetails != null) {
            LogUtils.d("支付流程", "读取 Google 缓存商品详情成功, 商品ID = " + productId);
            productDetailList.add(buildProductDetail(skuDetails));
            callback.onResult(productDetailList);
        } else {
            // 实时查询商品详情
            queryProductsAsync(billingClient, new String[]{productId}, productType, callback);
        }
    }

    /**
     * Re-queries every cached id, with at most two queries because each query carries one product
     * type. Ids cached as subs go in one and all others go in an inapp query. queryProductsAsync
     * replaces entries it gets back, and an id Google no longer returns keeps its old entry.
     */
    @Override
    public void updateCacheProductDetails(BillingClient billingClient) {
        LogUtils.d("支付流程", "开始更新商品缓存");
        List<String> inAppProductId = new ArrayList<>();
        List<String> subProductId = new ArrayList<>();
        for (String key : cacheSkuDetails.keySet()) {
            SkuDetails sku = cacheSkuDetails.get(key);
            if (TextUtils.equals(sku.getType(), "subs")) {
                subProductId.add(key);
            } else {
                inAppProductId.add(key);
            }
        }
        if (inAppProductId.size() > 0) {
            String[] inAppProductIdArray = inAppProductId.toArray(new String[inAppProductId.size()]);
            queryProductsAsync(billingClient, inAppProductIdArray, "inapp", null);
        }
        if (subProductId.size() > 0) {
            String[] subProductIdArray = subProductId.toArray(new String[subProductId.size()]);
            queryProductsAsync(billingClient, subProductIdArray, "subs", null);
        }
    }


    /**
     * 构建商品详情数据
     */
    private ProductDetail buildProductDetail(SkuDetails skuDetails) {
        // Field-for-field copy: amount is in micros, e.g. a price of 0.99 gives 990000, and the
        // title fills both localizedTitle and name.
        return new ProductDetail.Builder()
                .productId(skuDetails.getSku())
                .localizedTitle(skuDetails.getTitle())
                .currencyCode(skuDetails.getPriceCurrencyCode())
                .amount(skuDetails.getPriceAmountMicros())
                .localePrice(skuDetails.getPrice())
                .localizedDescription(skuDetails.getDescription())
                .name(skuDetails.getTitle())
                .productType(skuDetails.getType())
                .build();
    }
}
