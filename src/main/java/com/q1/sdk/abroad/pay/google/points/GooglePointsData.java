/*
 * Holds one Google Play Points purchase record (order, package, product ids, state, time, token,
 * quantity, signature and acknowledgement) together with the matched ProductDetail. getDataMap
 * flattens the record into a property map for event reports.
 */
package com.q1.sdk.abroad.pay.google.points;

import com.q1.sdk.abroad.pay.common.product.ProductDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play Points 订单数据（游戏外获得的商品购买记录）
 */
public class GooglePointsData {

    private String orderId;
    private String originalJson;
    private String packageName;
    /**
     * Holds the purchase's product ids; only the first one is reported, under productId.
     */
    private List<String> products;
    private int purchaseState;
    private long purchaseTime;
    private String purchaseToken;
    private int quantity;
    private String signature;
    private boolean acknowledged;
    /**
     * Set by the caller after it matches the product ids to queried details; it is not written
     * into getDataMap.
     */
    private ProductDetail productDetail;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public List<String> getProducts() {
        return products;
    }

    public void setProducts(List<String> products) {
        this.products = products;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public ProductDetail getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(ProductDetail productDetail) {
        this.productDetail = productDetail;
    }

    /**
     * 事件上报属性，每次新建（调用方会写入 code/message）
     */
    public Map<String, Object> getDataMap() {
        Map<String, Object> map = new HashMap<>();
        // HashMap accepts null values, so unset strings are reported as null entries rather than
        // being left out.
        map.put("orderId", orderId);
        map.put("packageName", packageName);
        // A null or empty product list gives productId null instead of throwing; for products [a,
        // b] the map gets a.
        map.put("productId", products == null || products.isEmpty() ? null : products.get(0));
        map.put("purchaseState", purchaseState);
        map.put("purchaseTime", purchaseTime);
        map.put("purchaseToken", purchaseToken);
        map.put("quantity", quantity);
        // originalJson, signature and productDetail stay out of the map, so they never reach the
        // report.
        map.put("acknowledged", acknowledged);
        return map;
    }
}
