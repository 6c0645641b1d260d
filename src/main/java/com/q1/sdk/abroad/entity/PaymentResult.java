package com.q1.sdk.abroad.entity;

/**
 * A payment result handed to the game's Callback: result 0 is success.
 */
public class PaymentResult {
    private int payType;
    private int result;
    private String message;

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
