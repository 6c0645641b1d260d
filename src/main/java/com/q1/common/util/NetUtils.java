/*
 * Extracts the host part of a URL string, returning null when java.net.URL cannot parse it.
 */
package com.q1.common.util;

import java.net.URL;

public class NetUtils {

    /**
     * URL 的域名（不含端口），解析失败返回 null
     */
    public static String getHost(String url) {
        try {
            return new URL(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }
}
