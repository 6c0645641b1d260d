/*
 * The report server's reply; the no-argument constructor leaves code 0 and message null, and
 * BCCommonStrategy treats only code 1 as success.
 */
package com.q1.common.reporter.entity;

/**
 * 上报服务器的返回，code == 1 为成功
 */
public class ReportEntity {

    private int code;
    private String message;

    public ReportEntity() {
    }

    public ReportEntity(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ReportEntity{code=" + code + ", message='" + message + "'}";
    }
}
