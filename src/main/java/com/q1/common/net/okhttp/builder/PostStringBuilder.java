/*
 * Builds a POST RequestCall with content as the body, sent with the given media type or text/plain
 * UTF-8 when there is none.
 */
package com.q1.common.net.okhttp.builder;

import com.q1.common.net.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 以字符串为请求体的 POST
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private static final MediaType TEXT = MediaType.parse("text/plain;charset=utf-8");
    private MediaType mediaType;
    /**
     * Starts empty so a build without content still sends an empty body.
     */
    private String content = "";

    /**
     * MediaType.parse 对无法解析的类型返回 null，此时用 text/plain;charset=utf-8
     */
    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        // TEXT applies both when mediaType was never called and when it was called with null.
        RequestBody body = RequestBody.create(mediaType != null ? mediaType : TEXT, content);
        return new RequestCall(new Request.Builder().url(url).post(body).build());
    }
}
