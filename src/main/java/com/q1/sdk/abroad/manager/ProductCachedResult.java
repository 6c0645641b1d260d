package com.q1.sdk.abroad.manager;

/**
 * 缓存商品查询结果（已废弃的接口）
 */
public class ProductCachedResult {
}
