package com.q1.sdk.abroad.entity;

/**
 * Reply of GenerateUrl: the Catappult payment URL of the order.
 */
public class PayUrlEntity extends BaseRespEntity {
    private String url;

    public String getUrl() {
        return url;
    }
}
