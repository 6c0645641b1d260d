/*
 * Declares what a billing strategy must supply: launching a purchase, reading product details from
 * a cache (all of them or by id), querying details from the store for one id or many with the
 * result delivered through a callback, and refreshing that cache.
 */
package com.q1.sdk.abroad.pay.google;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.product.ProductDetail;

import java.util.List;

/**
 * Play 结算库 API 版本策略（V4 SkuDetails / V5 ProductDetails）
 */
public interface BillingClientStrategy {

    /**
     * The caller passes in its own MutableLiveData, which the implementation can update to show
     * whether a billing flow is in progress.
     */
    void buy(BillingClient billingClient, PaymentInfo billingParams, MutableLiveData<Boolean> billingFlowInProcess);

    List<ProductDetail> queryCachedProducts();

    List<ProductDetail> queryCachedProducts(String[] productIdArray);

    void queryProductsAsync(BillingClient billingClient, String[] productIdArray, String productType, ResultCallback<List<ProductDetail>> callback);

    void queryProducts(BillingClient billingClient, String productId, String productType, ResultCallback<List<ProductDetail>> callback);

    void updateCacheProductDetails(BillingClient billingClient);
}
