/*
 * Delivers one product's details, or a failure code when the lookup fails.
 */
package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.pay.common.product.ProductDetail;

/**
 * 单个商品详情查询结果
 */
public interface QueryDetailCallback {

    void success(ProductDetail productDetail);

    void failed(int code);
}
