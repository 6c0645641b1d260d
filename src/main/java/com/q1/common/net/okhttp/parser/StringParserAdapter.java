/*
 * Default adapter in RequestCall: returns the body text unchanged.
 */
package com.q1.common.net.okhttp.parser;

public class StringParserAdapter implements ParserAdapter<String> {

    @Override
    public String parse(String body) {
        return body;
    }
}
