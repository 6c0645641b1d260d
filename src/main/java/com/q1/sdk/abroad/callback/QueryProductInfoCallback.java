/*
 * Delivers the list of queried product details, or an error code with its message.
 */
package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.pay.common.product.ProductDetail;

import java.util.List;

/**
 * 商品列表查询结果
 */
public interface QueryProductInfoCallback {

    void onSuccess(List<ProductDetail> productDetails);

    void onFailed(int code, String message);
}
