/*
 * Holds the store's actual amount and currency for an order and signs them with the game's order
 * signature.
 */
package com.q1.sdk.abroad.pay.common.entity;

import com.q1.sdk.abroad.util.DigestUtils;

/**
 * 订单扩展数据：商店查询到的实际金额与币种，用游戏订单签名签名。
 */
public class OrderExt {

    private String actualAmount;
    private String actualCurrency;
    private String sign;

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public void setActualCurrency(String actualCurrency) {
        this.actualCurrency = actualCurrency;
    }

    /**
     * sign = MD5("actualAmount=<a>&actualCurrency=<c>&<orderSign>")
     */
    public void sign(String orderSign) {
        // The setters must run first, since the fields are read at call time; an unset field
        // enters the string as null.
        sign = DigestUtils.getMD5("actualAmount=" + actualAmount + "&actualCurrency=" + actualCurrency + "&" + orderSign);
    }
}
