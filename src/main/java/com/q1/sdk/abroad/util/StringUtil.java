package com.q1.sdk.abroad.util;

import android.text.TextUtils;

import java.net.URI;
import java.util.Locale;
import java.util.Map;

public class StringUtil {

    public static String toLowerCaseEN(String text) {
        // A fixed locale gives the same result on every device; in a Turkish locale, for example,
        // "I" would lower-case to a dotless i.
        return text == null ? null : text.toLowerCase(Locale.ENGLISH);
    }

    /**
     * Joins the entries as k1=v1&k2=v2 in the map's order, values as they are (null as "").
     */
    public static String convertMap2String(Map<String, Object> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // For example, entries a=1 and b=null give "a=1&b="; nothing is URL-encoded.
            builder.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.toString();
    }

    /**
     * @return the host of the URL, or "" when it has none
     */
    public static String getDomain(String url) {
        try {
            String host = new URI(url).getHost();
            // Input without a scheme and authority, such as a bare path, has no host and gives "".
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean equals(String a, String b) {
        // Null-safe: two nulls are equal, and one null never equals a non-null string.
        return TextUtils.equals(a, b);
    }

    /**
     * Turns \\uXXXX escapes into their characters.
     */
    public static String unicodeStr2String(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u') {
                try {
                    builder.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException ignore) {
                }
            }
            builder.append(c);
            i++;
        }
        return builder.toString();
    }
}
