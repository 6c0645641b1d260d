package com.q1.sdk.abroad.entity;

/**
 * Reply of the V1 (MD5-signed) endpoints: code 1 means success.
 */
public class BaseRespEntity {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
