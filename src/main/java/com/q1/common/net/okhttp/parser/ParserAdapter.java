/*
 * RequestCall calls parse on an OkHttp worker thread, and anything it throws becomes onFailure.
 */
package com.q1.common.net.okhttp.parser;

/**
 * 把响应内容解析为回调需要的类型
 */
public interface ParserAdapter<T> {

    T parse(String body) throws Exception;
}
