/*
 * Implements the same purchase and lookup strategy on the ProductDetails API of the Google Play
 * Billing library, caching ProductDetails from successful responses by product id. buy uses the
 * cache or a one-product queryProductDetailsAsync, and launchBillingFlow adds an offer token for
 * subscriptions and opens the purchase window. The outcome goes to the caller's LiveData or to the
 * pay failure callback. The two getProductDetailsParams overloads build query lists;
 * queryProductsAsync and queryProducts fill the cache and updateCacheProductDetails re-queries it
 * by type. buildProductDetail takes prices from the one-time offer or the first subscription
 * pricing phase.
 */
package com.q1.sdk.abroad.pay.google;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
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

public class BillingClientV5 implements BillingClientStrategy {

    /**
     * Callbacks and callers touch the cache from different threads; its iterators do not fail
     * while a response adds an entry.
     */
    private final ConcurrentHashMap<String, ProductDetails> cacheProductDetails = new ConcurrentHashMap<>();

    /**
     * A cached ProductDetails skips the network round trip; otherwise Google is asked for this one
     * id. billingFlowInProcess gets true only when the window opened and false when the launch
     * failed. A failed or empty query posts nothing and reports through dispatchPurchaseState or
     * PayCallback.
     */
    @Override
    public void buy(@NonNull BillingClient billingClient, PaymentInfo billingParams, MutableLiveData<Boolean> billingFlowInProcess) {
        ReportHelper.track("queryProducts",
                PaymentUtils.wrapperPayExtraToMap(billingParams));
        String billingParamsProductId = billingParams.getProductId();
        ProductDetails productDetails = cacheProductDetails.get(billingParamsProductId);
        if (productDetails != null) {
            LogUtils.d("支付流程", "读取 Google 缓存商品详情成功, 商品ID = " + billingParamsProductId);
            ReportHelper.track("queryProductsSuc",
                    PaymentUtils.wrapperPayExtraToMap(billingParams));
            boolean isSuccess = launchBillingFlow(billingClient, billingParams, productDetails);
            // postValue accepts calls from any thread, so the cached path and the asynchronous
            // listener can share it.
            billingFlowInProcess.postValue(isSuccess);
        } else {
            LogUtils.d("支付流程", "实时查询 Google 商品详情, 商品ID = " + billingParamsProductId);
            // Query productDetails
            billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                    .setProductList(getProductDetailsParams(billingParams.getProductId(), billingParams.getProductType()))
                    .build(), new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult billingResult, List<ProductDetails> productDetailsList) {
                    // A non-OK code ends the purchase: code and debug message are tracked as
                    // queryProductsFail and passed with the order to
                    // BillingClientUtils.dispatchPurchaseState.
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

                    // The first entry whose product id equals the ordered id is cached and
                    // launched, and the return skips the not-found path. queryProductsSuc is
                    // tracked for each scanned entry, before the comparison.
                    for (ProductDetails productDetails : productDetailsList) {
                        LogUtils.i("支付流程", "查询 Google 商品详情成功 skuDetails = " + GsonUtils.toJson(productDetails));
                        ReportHelper.track("queryProductsSuc",
                                PaymentUtils.wrapperPayExtraToMap(billingParams));
                        String responseProductId = productDetails.getProductId();
                        if (responseProductId.equals(billingParams.getProductId())) {
                            // The key is the order's id, equal to the response id at this point,
                            // so later buys of the same id hit the cache.
                            cacheProductDetails.put(billingParams.getProductId(), productDetails);
                            boolean isSuccess = launchBillingFlow(billingClient, billingParams, productDetails);
                            billingFlowInProcess.postValue(isSuccess);
                            return;
                        }
                    }
                    // Reached when the list is empty or holds no matching product; the order fails
                    // with code 2005 and a localized message.
                    LogUtils.w("支付流程", "当前商品未查询到 Google 商品详情");
                    ReportHelper.track("queryProductsFail", PaymentUtils.wrapperPayExtraToMap(billingParams));
                    PayCallback.with(billingParams.getPayType()).params(billingParams).fail(2005, TextManager.getTextToMultiLanguage(TextManager.GoogleCode31033));
                }
            });
        }
    }


    /**
     * 拉起 Google 支付窗口
     *
     * @param billingClient  支付客户端
     * @param billingParams  订单信息
     * @param productDetails productDetails 实例
     */
    private boolean launchBillingFlow(BillingClient billingClient, PaymentInfo billingParams, ProductDetails productDetails) {
        // platformCall is tracked before readiness is checked, so a not-ready client still reports
        // the attempt, followed by platformCallFail.
        ReportHelper.track("platformCall", PaymentUtils.wrapperPayExtraToMap(billingParams));
        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);

        // For subscriptions, use the offer token of the first subscription offer.
        List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
        // Only subscriptions with at least one offer get a token, taken from offer 0 whatever its
        // pricing. One-time products, and subscriptions with a null or empty offer list, go
        // without one.
        if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)
                && offerDetails != null && offerDetails.size() > 0) {
            productDetailsParamsBuilder.setOfferToken(offerDetails.get(0).getOfferToken());
        }

        // The flow takes a list of products, but each purchase sends exactly one.
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Arrays.asList(
                productDetailsParamsBuilder.build()
        );
        // Start billing flow
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(Base64Utils.encodeToString(billingParams.getExtra()))
                .setObfuscatedProfileId(Base64Utils.encodeToString("IC*" + Q1Utils.uuid() + "*" + billingParams.getProductType()))
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // Readiness is checked only after the params are built; a disconnected client fails the
        // order through launchBillingFlowFail without calling Google.
        if (!billingClient.isReady()) {
            launchBillingFlowFail(billingParams, "billingClient is not Ready.");
            return false;
        }
        // The window needs the SDK's current Activity. The returned code only says whether the
        // window opened; the purchase result arrives at the client's purchases-updated listener.
        BillingResult result = billingClient.launchBillingFlow(Q1Sdk.sharedInstance().getActivity(), billingFlowParams);
        int responseCode = result.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            LogUtils.i("支付流程", "拉起 Google 支付窗口成功");
            ReportHelper.track("platformCallSuc",
                    PaymentUtils.wrapperPayExtraToMap(billingParams));
            return true;
        } else {
            // Tracked reason format is code, colon, debug message, e.g. code 7 with message Y
            // gives "7:Y".
            launchBillingFlowFail(billingParams, responseCode + ":" + result.getDebugMessage());
            return false;
        }
    }


    /**
     * 拉起 Google 支付窗口失败回调
     */
    private void launchBillingFlowFail(PaymentInfo billingParams, String msg) {
        // Google's code stays in the tracked msg; the pay callback receives CODE_PAY_LAUNCH_FAIL
        // with localized text.
        LogUtils.i("支付流程", "拉起 Google 支付窗口失败");
        HashMap<String, Object> params = PaymentUtils.wrapperPayExtraToMap(billingParams);
        params.put("msg", msg);
        ReportHelper.track("platformCallFail", params);
        PayCallback.with(billingParams.getPayType()).params(billingParams).fail(CommConstants.CODE_PAY_LAUNCH_FAIL, TextManager.getTextToMultiLanguage(TextManager.GoogleCode31034));
    }

    /**
     * Wraps one id for the list overload; a null id yields an empty list, i.e. a query with no
     * products.
     */
    private List<QueryProductDetailsParams.Product> getProductDetailsParams(String productId, String productType) {
        List<String> productIdFilter;
        if (productId == null) {
            productIdFilter = new ArrayList<>();
        } else {
            productIdFilter = Arrays.asList(productId);
        }
        return getProductDetailsParams(productIdFilter, productType);
    }

    /**
     * Every id gets the same type, so callers mixing inapp and subs must split them first, as
     * updateCacheProductDetails does. E.g. ids a and b with subs give two Product entries, both
     * typed subs.
     */
    private List<QueryProductDetailsParams.Product> getProductDetailsParams(List<String> productIdFilter, String productType) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIdFilter) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build();
            productList.add(product);
        }
        return productList;
    }

    /**
     * Builds a new list from every cached entry without contacting Google; it is empty until some
     * query has succeeded.
     */
    @Override
    public List<ProductDetail> queryCachedProducts() {
        Iterator<Map.Entry<String, ProductDetails>> iterator = cacheProductDetails.entrySet().iterator();
        List<ProductDetail> productDetailList = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, ProductDetails> next = iterator.next();
            ProductDetails productDetails = next.getValue();
            productDetailList.add(buildProductDetail(productDetails));
        }
        return productDetailList;
    }

    /**
     * A null array becomes an empty filter, so the result is empty. Uncached ids are left out
     * rather than fetched, and the order is the cache's, not the array's.
     */
    @Override
    public List<ProductDetail> queryCachedProducts(String[] productIdArray) {
        List<String> productIdFilter;
        if (productIdArray == null) {
            productIdFilter = new ArrayList<>();
        } else {
            productIdFilter = Arrays.asList(productIdArray);
        }
        Iterator<Map.Entry<String, ProductDetails>> iterator = cacheProductDetails.entrySet().iterator();
        List<ProductDetail> productDetailList = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, ProductDetails> next = iterator.next();
            ProductDetails productDetails = next.getValue();
            if (productIdFilter.contains(productDetails.getProductId())) {
                productDetailList.add(buildProductDetail(productDetails));
            }
        }
        return productDetailList;
    }

    /**
     * Queries the given ids under one type, caches each returned entry that was requested, and
     * passes the converted list to the callback. The callback also runs on a non-OK response with
     * an empty list, indistinguishable from a response that matched nothing.
     */
    @Override
    public void queryProductsAsync(@NonNull BillingClient billingClient, String[] productIdArray, String productType, @Nullable ResultCallback<List<ProductDetail>> callback) {
        List<String> productIdFilter;
        if (productIdArray == null) {
            productIdFilter = new ArrayList<>();
        } else {
            productIdFilter = Arrays.asList(productIdArray);
        }

        // Filled only inside the listener and captured by it.
        List<ProductDetail> productDetailList = new ArrayList<>();
        // Query productDetails
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(getProductDetailsParams(productIdFilter, productType)).build(), new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, List<ProductDetails> productDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (ProductDetails productDetails : productDetailsList) {
                        String productId = productDetails.getProductId();
                        // Returned entries outside the request are dropped, so only requested ids
                        // enter the cache.
                        if (productIdFilter.contains(productId)) {
                            LogUtils.d("支付流程", "添加商品缓存：" + productId);
                            cacheProductDetails.put(productId, productDetails);
                            productDetailList.add(buildProductDetail(productDetails));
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
     * A cached product is answered synchronously, which needs a non-null callback; otherwise this
     * delegates to queryProductsAsync with a one-element array.
     */
    @Override
    public void queryProducts(@NonNull BillingClient billingClient, String productId, String productType, ResultCallback<List<ProductDetail>> callback) {
        List<ProductDetail> productDetailList = new ArrayList<>();
        // 查找缓存详情
        ProductDetails productDetails = cacheProductDetails.get(productId);
        if (productDetails != null) {
            LogUtils.d("支付流程", "读取 Google 缓存商品详情成功, 商品ID = " + productId);
            productDetailList.add(buildProductDetail(productDetails));
            callback.onResult(productDetailList);
        } else {
            // 实时查询商品详情
            queryProductsAsync(billingClient, new String[]{productId}, productType, callback);
        }
    }

    /**
     * Re-queries every cached id, with at most two queries since each carries one type. Ids cached
     * as subs go in one and all others go in an inapp query. Entries Google returns are replaced,
     * and an id it no longer returns keeps its old entry.
     */
    @Override
    public void updateCacheProductDetails(BillingClient billingClient) {
        LogUtils.d("支付流程", "开始更新商品缓存");
        List<String> inAppProductId = new ArrayList<>();
        List<String> subProductId = new ArrayList<>();
        for (String key : cacheProductDetails.keySet()) {
            ProductDetails sku = cacheProductDetails.get(key);
            // The literal "subs" is the same value as BillingClient.ProductType.SUBS, so a type
            // that is not subs is treated as inapp.
            if (TextUtils.equals(sku.getProductType(), "subs")) {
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
    private ProductDetail buildProductDetail(ProductDetails productDetails) {
        // Price fields default to empty text and 0. They keep these defaults when the type is
        // neither inapp nor subs or the needed offer data is null, so callers get amount 0 instead
        // of an error.
        String currencyCode = "";
        long amount = 0;
        String localePrice = "";
        // One-time products take currency, micros and formatted price from the single one-time
        // offer.
        if (TextUtils.equals(productDetails.getProductType(), "inapp")) {
            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                currencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                amount = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                localePrice = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
            }
        }
        // Subscriptions take all three price fields from phase 0 of offer 0, the first phase in
        // that offer's list; e.g. if that phase is a free trial, amount is 0 micros and the
        // trial's formatted price is used.
        if (TextUtils.equals(productDetails.getProductType(), "subs")) {
            if (productDetails.getSubscriptionOfferDetails() != null) {
                currencyCode = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                amount = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                localePrice = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            }
        }

        // name comes from getName and localizedTitle from getTitle; amount stays in micros, e.g.
        // 4.99 becomes 4990000.
        return new ProductDetail.Builder()
                .productId(productDetails.getProductId())
                .localizedTitle(productDetails.getTitle())
                .currencyCode(currencyCode)
                .amount(amount)
                .localePrice(localePrice)
                .localizedDescription(productDetails.getDescription())
                .name(productDetails.getName())
                .productType(productDetails.getProductType())
                .build();
    }
}
