/*
 * Gives page script one synchronous lookup: a lazily created singleton whose paramValueForKey
 * reads a value from Q1H5InfoHelper and returns it to the page as text.
 */
package com.q1.sdk.abroad.webview;

import android.webkit.JavascriptInterface;

import com.q1.sdk.Q1H5InfoHelper;

/**
 * 页面中的 window.Android
 */
public class WebAppInterface {

    private static WebAppInterface sInstance;

    /**
     * The class lock around the second null check keeps two first callers from each building an
     * instance.
     */
    public static WebAppInterface getInstance() {
        if (sInstance == null) {
            synchronized (WebAppInterface.class) {
                if (sInstance == null) {
                    sInstance = new WebAppInterface();
                }
            }
        }
        return sInstance;
    }

    /**
     * 同桥接的 paramValueForKey，供同步读取
     */
    @JavascriptInterface
    public String paramValueForKey(String key) {
        return String.valueOf(Q1H5InfoHelper.sharedInstance().getParamValueForKey(key));
    }
}
