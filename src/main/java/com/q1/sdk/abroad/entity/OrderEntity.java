package com.q1.sdk.abroad.entity;

/**
 * Reply of OrderAddUrl: the SDK order id of the order placed.
 */
public class OrderEntity extends BaseRespEntity {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
