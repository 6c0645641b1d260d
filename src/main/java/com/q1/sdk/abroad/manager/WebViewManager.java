/*
 * Opens a URL in an SDK page or the system browser; the shorter overloads drop flags.
 */
package com.q1.sdk.abroad.manager;

/**
 * 打开网页：SDK内的 H5 页面或系统浏览器
 */
public interface WebViewManager {

    void openUrl(String url, boolean fullScreen, boolean systemBrowser);

    void openUrl(String url, boolean fullScreen);

    void openUrl(String url);
}
