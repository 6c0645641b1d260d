/*
 * Names each kind of H5 page by the fixed text that getType returns.
 */
package com.q1.sdk.abroad.webview;

/**
 * H5 页面类型，关闭时按类型上报
 */
public enum WebType {
    FEEDBACK("feedback"),
    WEBPAGE("webpage");

    private final String type;

    WebType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
