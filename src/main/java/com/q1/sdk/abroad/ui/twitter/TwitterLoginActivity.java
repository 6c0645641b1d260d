/*
 * Shows the Twitter login page in a WebView with close, refresh and back buttons. The caller uses
 * launch to pass the page address in the "url" extra, and onCreate configures the WebView, loads
 * that address and wires the buttons. MyWebViewClient keeps http/https navigation inside the
 * WebView and records each address in mUrl, so refresh reloads the latest page. Other schemes go
 * to an installed activity that resolves them. The close button and the back key both report
 * "twitter login cancel" to the twitter login manager.
 */
package com.q1.sdk.abroad.ui.twitter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.q1.common.R;
import com.q1.common.util.CommLogUtils;
import com.q1.common.util.StatusBarUtil;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.impl.TwitterLoginManagerImpl;
import com.q1.sdk.abroad.util.LogUtils;

/**
 * 描述: Twitter登录网页
 */
public class TwitterLoginActivity extends Activity {

    private WebView webView;
    private ImageView ivBack;
    private ImageView ivClose;
    private ImageView ivRefresh;
    private WebViewClient webViewClient;

    //日志的tag
    private String TAG = TwitterLoginActivity.class.getSimpleName();

    /**
     * The address reloaded by the refresh button; it starts as the launch extra and is replaced by
     * every http/https URL the page navigates to.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode shrinks the layout when the keyboard opens so form fields stay visible, and
        // the keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setStatusBarColor(this, R.color.background_floating_material_dark);
        setContentView(com.q1.sdk.abroad.R.layout.activity_twitter_login);

        webView = findViewById(com.q1.sdk.abroad.R.id.iv_web);
        ivBack = findViewById(com.q1.sdk.abroad.R.id.iv_back);
        ivRefresh = findViewById(com.q1.sdk.abroad.R.id.iv_reflash);
        ivClose = findViewById(com.q1.sdk.abroad.R.id.iv_close);
        // Hidden until the WebView has history; onPageFinished sets its visibility again after
        // each load.
        ivBack.setVisibility(View.GONE);
        mUrl = getIntent().getStringExtra("url");

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示

        webView.getSettings().setUseWideViewPort(true);//设定支持viewport
        webView.getSettings().setLoadWithOverviewMode(true);//自适应屏幕

        webView.getSettings().setSupportZoom(true);                 //支持缩放
        webView.getSettings().setBuiltInZoomControls(true);         //支持手动缩放
        webView.getSettings().setDisplayZoomControls(false);        //不显示放大缩小按钮

        webView.getSettings().getUserAgentString();

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);            //启用 DOM缓存

        // Installed before loadUrl so that onPageFinished for the first page and all later
        // navigations go through this client.
        webViewClient = new MyWebViewClient(webView);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(mUrl);
        CommLogUtils.d("TwitterLoginActivity url::" + mUrl);

        //关闭登录
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwitterLoginManagerImpl twitterLoginManager = Q1Sdk.sharedInstance().getManager("twitterLoginManager");

                if (null == twitterLoginManager) {
                    LogUtils.e(TAG, "TwitterLoginActivity:ivClose,twitterLoginManager is null");
                    return;
                }
                // Cancellation is reported before finishing; if the manager is missing, the method
                // returns early and the activity stays open.
                twitterLoginManager.dispatchTwitterLoginError("twitter login cancel");
                TwitterLoginActivity.this.finish();
            }
        });

        //刷新
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the latest address recorded by shouldOverrideUrlLoading, which may
                // differ from the launch address.
                webView.loadUrl(mUrl);
            }
        });

        //返回
        if (webView.canGoBack()) {
            // A freshly created WebView has no history, so this check normally leaves the button
            // hidden until onPageFinished updates it.
            ivBack.setVisibility(View.VISIBLE);
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goBack();
            }
        });

    }

    /**
     * Entry point: starts the page from the caller's activity and passes the login address in the
     * "url" extra that onCreate reads.
     */
    public static void launch(Activity activity, String url) {
        Intent intent = new Intent(activity, TwitterLoginActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first and cancellation is reported afterwards, so unlike the
        // close button, a missing manager still leaves the page closed.
        super.onBackPressed();
        //返回键视为取消登录
        TwitterLoginManagerImpl twitterLoginManager = Q1Sdk.sharedInstance().getManager("twitterLoginManager");
        if (twitterLoginManager == null) {
            LogUtils.e(TAG, "TwitterLoginActivity:ivClose,twitterLoginManager is null");
            return;
        }
        twitterLoginManager.dispatchTwitterLoginError("twitter login cancel");
    }


    class MyWebViewClient extends WebViewClient {

        public MyWebViewClient(WebView webView) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CommLogUtils.d("加载完成 url::" + url);
            // Shows the back button only while the WebView has pages to return to.
            ivBack.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                PackageManager packageManager = getPackageManager();
                ResolveInfo resolveActivity = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveActivity == null) {
                    // No activity resolves the intent, so the default WebViewClient answer (false)
                    // is returned and the WebView tries to load the URL itself.
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    startActivity(intent);
                }
            } else {
                // http/https pages are loaded explicitly and recorded for refresh. Returning true
                // below stops the WebView from loading the same URL a second time.
                mUrl = url;
                view.loadUrl(url);
            }
            return true;
        }
    }


}
