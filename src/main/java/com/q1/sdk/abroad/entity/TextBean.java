package com.q1.sdk.abroad.entity;

/**
 * One server text: an SDK message code and its text.
 */
public class TextBean {
    public int code;
    public String message;
}
