package com.q1.sdk.abroad.entity;

/**
 * Reply of the V2 (HMAC-signed) endpoints: code 0 means success; the payload is in "result".
 */
public class BaseRespEntityV2 {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
