/*
 * Parses the body with one shared Gson into the given Type, generic ones included; an empty body
 * yields null, which RequestCall reports as a failure.
 */
package com.q1.common.net.okhttp.parser;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonParserAdapter<T> implements ParserAdapter<T> {

    private static final Gson GSON = new Gson();
    private final Type type;

    public JsonParserAdapter(Type type) {
        this.type = type;
    }

    @Override
    public T parse(String body) {
        return GSON.fromJson(body, type);
    }
}
