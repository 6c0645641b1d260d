/*
 * Static helpers for URL text: parsing a query string into a key-sorted map, form encoding and
 * decoding in UTF-8, and percent encoding built on top of the form encoder.
 */
package com.q1.sdk.abroad.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.TreeMap;

public final class UrlUtils {
    public static final String UTF8 = "UTF8";

    /**
     * getQueryParams:(取到网络请求中的请求参数). <br/>
     *
     * @param uri
     * @param decode 是否需要解码
     * @return Map<String,String>
     */
    public static TreeMap<String, String> getQueryParams(URI uri, boolean decode) {
        // Passes the raw, still-encoded query, so the decode flag decides whether keys and values
        // are unescaped. A URI without a query yields an empty map.
        return getQueryParams(uri.getRawQuery(), decode);
    }

    /**
     * getQueryParams:取到网络请求中的请求参数. <br/>
     *
     * @param query
     * @param decode 是否需要解码
     * @return Map<String,String>
     */
    public static TreeMap<String, String> getQueryParams(String query, boolean decode) {
        // TreeMap keeps the keys sorted, and a repeated key keeps its last value. Example:
        // "b=2&a=1&a=3&c" gives {a=3, b=2, c=""}.
        TreeMap<String, String> map = new TreeMap<String, String>();
        if (query == null) {
            return map;
        }
        String[] params = query.split("&");
        for (String param : params) {
            // Split at the first "=" only: "a=" stores "", "a=b=c" stores "b=c", "=x" stores an
            // empty key.
            String[] nv = param.split("=", 2);
            if (nv.length == 2) {
                if (decode) {
                    map.put(UrlUtils.urlDecode(nv[0]), UrlUtils.urlDecode(nv[1]));
                } else {
                    map.put(nv[0], nv[1]);
                }
            } else if (!TextUtils.isEmpty(nv[0])) {
                if (decode) {
                    map.put(UrlUtils.urlDecode(nv[0]), "");
                } else {
                    map.put(nv[0], "");
                }

            }
        }
        return map;
    }

    /**
     * Form encoding turns a space into '+', leaves '*' as is and turns '~' into %7E. Null gives
     * "".
     */
    public static String urlEncode(String orginalText) {
        if (orginalText == null) {
            return "";
        }
        try {
            return URLEncoder.encode(orginalText, UTF8);
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * urlDecode:(解码). <br/>
     *
     * @param encodeString
     * @return String
     */
    public static String urlDecode(String encodeString) {
        if (encodeString == null) {
            return "";
        }
        try {
            // Also turns '+' into a space, matching how urlEncode writes spaces.
            return URLDecoder.decode(encodeString, UTF8);
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * Percent encode a value according to RFC 3986
     *
     * @param value the unencoded value
     * @return the percent encoded value
     */

    public static String percentEncode(String value) {
        if (value == null) {
            return "";
        }
        // Rewrites form-encoding output into percent-encoding form. Example: "a b*~" encodes to
        // "a+b*%7E" and then becomes "a%20b%2A~". A '+' in the input was already turned into %2B,
        // so every '+' seen here came from a space.
        StringBuilder sb = new StringBuilder();
        String encoded = urlEncode(value);
        for (int i = 0, length = encoded.length(); i < length; i++) {
            char focus = encoded.charAt(i);
            if (focus == '*') {
                sb.append("%2A");
            } else if (focus == '+') {
                sb.append("%20");
            } else if (focus == '%' && (i + 2) < length && encoded.charAt(i + 1) == '7' && encoded.charAt(i + 2) == 'E') {
                sb.append('~');
                i += 2;
            } else {
                sb.append(focus);
            }
        }
        return sb.toString();
    }

    /**
     * utility class, don't instantiate me
     */
    private UrlUtils() {
    }
}
