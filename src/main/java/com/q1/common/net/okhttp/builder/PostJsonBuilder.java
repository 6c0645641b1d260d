/*
 * Builds a POST RequestCall whose body is the params map serialised to JSON by GsonUtils.
 */
package com.q1.common.net.okhttp.builder;

import com.q1.common.net.okhttp.request.RequestCall;
import com.q1.common.util.GsonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 以 JSON 对象（Gson）发送参数的 POST
 */
public class PostJsonBuilder extends OkHttpRequestBuilder<PostJsonBuilder> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private Map<String, Object> params = new LinkedHashMap<>();

    public PostJsonBuilder params(Map<String, Object> params) {
        if (params != null) {
            // Keeps the caller's map itself, so changes to that map before build still reach the
            // body; null keeps the current map.
            this.params = params;
        }
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = RequestBody.create(JSON, GsonUtils.toJson(params));
        return new RequestCall(new Request.Builder().url(url).post(body).build());
    }
}
