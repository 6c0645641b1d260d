/*
 * Receives the redirect that ends a Twitter login, closes the login page, and hands the raw query
 * of the incoming URI to the twitter login manager registered with the SDK. onCreate runs
 * queryString and then dealResult, and finishes before anything is shown. The stored flag
 * "twitterTypeCONTROL", written by ConfigUtils.save, decides how a non-empty query is dispatched.
 */
package com.q1.sdk.abroad.ui.twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.q1.common.app.ActivityManager;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.impl.TwitterLoginManagerImpl;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.SpUtils;
import com.q1.sdk.abroad.util.StringUtil;

/**
 * 描述:处理Twitter登录回调
 */
public class TwitterCallbackActivity extends Activity {

    //日志的tag
    private String TAG = TwitterCallbackActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //销毁登录页面
        ActivityManager.getInstance().finishActivity(TwitterLoginActivity.class);
        // The whole query part of the callback URI, e.g. "a=1&b=2", or an empty string when the
        // intent carries no data URI.
        String result = queryString(getIntent());
        dealResult(result);
        // Finishing inside onCreate means this activity never shows a screen; every outcome is
        // reported through the manager.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This only replaces the stored intent. The query is read in onCreate, so an intent
        // delivered here does not reach dealResult.
        setIntent(intent);
    }

    /**
     * 处理结果
     *
     * @param result result
     */
    public void dealResult(String result) {
        // If nothing is registered under this name, the result is only logged and dropped.
        TwitterLoginManagerImpl twitterLoginManager = Q1Sdk.sharedInstance().getManager("twitterLoginManager");
        if (twitterLoginManager == null) {
            LogUtils.e(TAG, "TwitterCallbackActivity:dealResult,twitterLoginManager is null");
            return;
        }
        // There are three outcomes. Flag on with a query sends the raw query as an authorize
        // result. Flag off or unset with a query decodes unicode escapes and sends a login
        // success. An empty query is an error whatever the flag says.
        if (SpUtils.getBoolean("twitterTypeCONTROL") && !TextUtils.isEmpty(result)) {
            twitterLoginManager.dispatchTwitterAuthorizeResult(result);
        } else {
            if (!TextUtils.isEmpty(result)) {
                twitterLoginManager.dispatchTwitterLoginSuccess(StringUtil.unicodeStr2String(result));
            } else {
                twitterLoginManager.dispatchTwitterLoginError("queryString is empty");
            }
        }
    }

    /**
     * 获取参数
     *
     * @param intent intent
     * @return String
     */
    private String queryString(Intent intent) {
        String queryString = "";
        Uri callbackUri = intent.getData();

        if (callbackUri == null) {
            return "";
        } else {
            LogUtils.d(TAG, "scheme: " + callbackUri.getScheme());
            LogUtils.d(TAG, "host: " + callbackUri.getHost());
            LogUtils.d(TAG, "path: " + callbackUri.getPath());
            LogUtils.d(TAG, "queryString: " + callbackUri.getQuery());
            LogUtils.d(TAG, "queryParameter: " + callbackUri.getQueryParameter("param"));
            // Uri.getQuery returns null when the URI has no query, and TextUtils.isEmpty in
            // dealResult treats that null as empty, so it is reported as an error.
            queryString = callbackUri.getQuery();
        }
        return queryString;
    }

}
