/*
 * Immutable pair of status code and body text. A code of -1 marks a request that got no HTTP
 * reply, so check the code before parsing the body.
 */
package com.q1.sdk.abroad.http;

/**
 * The status code and body text of one HttpExecutor request.
 */
public class HttpResp {
    private final int responseCode;
    private final String body;

    public HttpResp(int responseCode, String body) {
        this.responseCode = responseCode;
        this.body = body;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "HttpResp{responseCode=" + responseCode + ", body=" + body + '}';
    }
}
