/*
 * Opens a web address from the SDK's current activity, either in the device browser through a view
 * intent or in the in-app H5WebViewActivity. The shorter openUrl overloads fill in defaults and
 * all end in the three-argument method, so openUrl(url) opens in-app with the title bar.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.WebViewManager;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.webview.H5WebViewActivity;
import com.q1.sdk.abroad.webview.WebType;

public class WebViewManagerImpl implements WebViewManager {

    /**
     * @param fullScreen    true 时打开带标题栏（关闭按钮）的网页，false 时不显示标题栏，同 Q1Sdk.openH5Url 的用法
     * @param systemBrowser true 时交给系统浏览器
     */
    @Override
    public void openUrl(String url, boolean fullScreen, boolean systemBrowser) {
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        // Without a host activity, or with a null or empty URL, nothing is opened and the call
        // only logs a warning.
        if (activity == null || TextUtils.isEmpty(url)) {
            LogUtils.w("WebViewManagerImpl: openUrl without activity or url, url = " + url);
            return;
        }
        if (systemBrowser) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // BROWSABLE limits the match to activities that accept links; when none exists the
            // exception is caught and logged, so the caller gets no error.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.w("WebViewManagerImpl: no browser for " + url);
            }
            return;
        }
        if (fullScreen) {
            H5WebViewActivity.launch(activity, url, WebType.WEBPAGE);
        } else {
            H5WebViewActivity.launch(activity, url, false);
        }
    }

    @Override
    public void openUrl(String url, boolean fullScreen) {
        openUrl(url, fullScreen, false);
    }

    @Override
    public void openUrl(String url) {
        openUrl(url, true);
    }
}
