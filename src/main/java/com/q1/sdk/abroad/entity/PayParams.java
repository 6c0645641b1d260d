/*
 * Plain holder of the game's order with public, unchecked fields. PayManager.applyOrder turns it
 * into a PaymentInfo, and validation happens there.
 */
package com.q1.sdk.abroad.entity;

/**
 * The game's order to pay.
 */
public class PayParams {
    public int serverId;
    public String userId;
    public String money;
    public String orderItem;
    public String orderNo;
    public String orderSign;
    public String roleId;
    public String currencyType;
    public String extParams;
    public String notify_url;

    /**
     * Lists all ten fields, orderSign included, for logging the order.
     */
    @Override
    public String toString() {
        return "PayParams{serverId=" + serverId + ", userId='" + userId + "', money='" + money
                + "', orderItem='" + orderItem + "', orderNo='" + orderNo + "', orderSign='" + orderSign
                + "', roleId='" + roleId + "', currencyType='" + currencyType + "', extParams='" + extParams
                + "', notify_url='" + notify_url + "'}";
    }
}
