/*
 * Builds a GET RequestCall whose query string holds the collected params in insertion order,
 * appended to the url set on the builder.
 */
package com.q1.common.net.okhttp.builder;

import com.q1.common.net.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public GetBuilder params(Map<String, Object> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    /**
     * 参数值编码一次后拼入查询串
     */
    @Override
    public RequestCall build() {
        // HttpUrl.get throws on a null or unparseable url, so url must be set before build.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            // Null values become an empty parameter, e.g. key with null gives key= in the query.
            urlBuilder.addQueryParameter(entry.getKey(), value == null ? "" : String.valueOf(value));
        }
        return new RequestCall(new Request.Builder().url(urlBuilder.build()).get().build());
    }
}
