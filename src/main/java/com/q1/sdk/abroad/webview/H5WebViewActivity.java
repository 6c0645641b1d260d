/*
 * Hosts a WebView that loads the URL passed in the launch Intent and lets the page call native
 * code through a bridge of named handlers. launch builds the Intent, and onCreate reads its extras
 * into mUrl, webType and mShowTitle. onCreate then configures the WebView, wires the toolbar
 * buttons and registers every bridge handler in the same call. mUrl is shared state: the refresh
 * button and the "reload" handler load it, and MyWebViewClient replaces it when navigation stays
 * on the same host. File picks and share results return through onActivityResult, which routes
 * them to mUploadData or the share manager.
 */
package com.q1.sdk.abroad.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.q1.sdk.Q1H5InfoHelper;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.ShareCallback;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.impl.FacebookShareManagerImpl;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.StatusBarUtil;
import com.q1.sdk.abroad.util.StringUtil;
import com.q1.sdk.abroad.widget.WVJBWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5中web view
 */
public class H5WebViewActivity extends Activity {

    private WebView webView;
    private ImageView ivBack;
    private ImageView ivRefresh;
    private ImageView ivClose;
    private RelativeLayout rlBar;
    /**
     * Starts as the "url" extra and is replaced by same-host links in shouldOverrideUrlLoading, so
     * refresh and "reload" load the latest same-host page rather than the launch URL.
     */
    private String mUrl;
    /**
     * Null when launched without a WebType; onCancel compares it to choose which cancel event to
     * track.
     */
    private String webType;
    /**
     * Defaults to true when the extra is absent, which is the case for both launch overloads that
     * do not take showTitle.
     */
    private boolean mShowTitle;
    /**
     * Pending file chooser callback; set in onShowFileChooser and cleared after one result is
     * delivered, so each request receives at most one value.
     */
    private ValueCallback<Uri[]> mUploadData;
    /**
     * Request code that lets onActivityResult tell file chooser results apart from share results.
     */
    private final int FILE_CHOOSER_RESULT_CODE = 50004;
    private WVJBWebViewClient webViewClient;
    /**
     * Created only when a share request arrives; until then onActivityResult has nothing to
     * forward to.
     */
    private FacebookShareManagerImpl facebookShareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 界面设置
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // requestWindowFeature must run before setContentView, or Android throws, so this order
        // has to be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setStatusBarColor(this, R.color.black);
        setContentView(R.layout.h5_webview);
        // 获取控件
        webView = findViewById(R.id.iv_web);
        ivBack = findViewById(R.id.iv_back);
        ivRefresh = findViewById(R.id.iv_reflash);
        ivClose = findViewById(R.id.iv_close);
        rlBar = findViewById(R.id.rl_bar);
        // The back arrow starts hidden and is shown only when the WebView has history.
        ivBack.setVisibility(View.GONE);
        // 获取入参
        mUrl = getIntent().getStringExtra("url");
        webType = getIntent().getStringExtra("webType");
        mShowTitle = getIntent().getBooleanExtra("showTitle",true);
        // 界面数据加载
        webView.getSettings().setDefaultTextEncodingName("utf-8");//设置编码格式
        // 于设置是否允许WebView支持缩放
        webView.getSettings().setSupportZoom(true);
        // 设置JavaScript状态为允许执行
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置WebView的滚动条的外观
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // 设置WebView水平方向的滚动条显示
        webView.setHorizontalScrollBarEnabled(false);
        // 设置WebView垂直方向的滚动条显示
        webView.setVerticalScrollBarEnabled(false);
        //设置自适应屏幕，两者合用
        webView.getSettings().setUseWideViewPort(true);  // 将图片调整到适合WebView的大小
        webView.getSettings().setLoadWithOverviewMode(true);  // 缩放至屏幕的大小
        //缩放操作
        webView.getSettings().setSupportZoom(true);  // 支持缩放，默认为true。是下面那个的前提。
        webView.getSettings().setBuiltInZoomControls(true);  // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webView.getSettings().setDisplayZoomControls(false);  // 隐藏原生的缩放控件

        webView.getSettings().getUserAgentString();

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);

        // 下载链接交给外部浏览器处理
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The BROWSABLE category limits the match to apps that accept links from a browser
                // context; if none is installed, the download is only logged and the page stays.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                try {
                    H5WebViewActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.w("WebView模块", "no app can open the download " + url);
                }
            }
        });
        webView.setWebChromeClient(new MyWebChromeClient());

        // 重写WVJBWebview
        webViewClient = new MyWebViewClient(webView);
        webViewClient.enableLogging();
        webView.setWebViewClient(webViewClient);

        // 加载URL
        webView.loadUrl(mUrl);
        LogUtils.d("H5WebViewActivity url::"+ mUrl);
        // 点击关闭
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks the cancel event for the current webType before the activity closes.
                onCancel();
                finish();
            }
        });

        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads mUrl, which may be a later same-host page rather than the launch URL.
                webView.loadUrl(mUrl);
            }
        });

        // This check runs right after loadUrl, before any navigation has completed, so it is
        // usually false; the arrow is otherwise shown by the "goBack" handler.
        if(webView.canGoBack()){
            ivBack.setVisibility(View.VISIBLE);
        }
        // 回退历史
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goBack();
            }
        });

        // Hides the top bar when launched with showTitle false; the "shouldShowNavigationBar"
        // handler can show it again later.
        if(!mShowTitle){
            findViewById(R.id.rl_bar).setVisibility(View.GONE);
        }


        // 事件通信初始化
        webViewClient.registerHandler("paramValueForKey", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                // The data is cast to String, so the page must send the key as a string; any other
                // type throws here.
                jsCallback.callback(Q1H5InfoHelper.sharedInstance().getParamValueForKey((String) data));
            }
        });

        webViewClient.registerHandler("reload", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                // Reloads mUrl, then echoes the received data back as the reply.
                webView.loadUrl(mUrl);
                jsCallback.callback(data);
            }
        });

        webViewClient.registerHandler("shouldShowNavigationBar", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                LogUtils.d("shouldShowNavigationBar:"+ data);
                boolean show = false;
                try {
                    // Expects a payload such as {"show":false}, which hides the bar and replies
                    // false. toString lets either a JSONObject or a JSON string work. If parsing
                    // fails or "show" is missing, the error is only logged and no reply is sent.
                    JSONObject json = new JSONObject(data.toString());
                    show = json.getBoolean("show");
                    LogUtils.d("shouldShowNavigationBar show:"+ show);
                    if (show) rlBar.setVisibility(View.VISIBLE);
                    else rlBar.setVisibility(View.GONE);
                    jsCallback.callback(show);
                }catch (Exception e){
                    LogUtils.d("shouldShowNavigationBar Exception:"+ e.getMessage());
                }

            }
        });

        webViewClient.registerHandler("close", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                // Echoes the data back, then finish closes the activity.
                jsCallback.callback(data);
                finish();
            }
        });

        webViewClient.registerHandler("goBack", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                // With history, the arrow is shown and the WebView steps back. Without history,
                // the arrow is hidden. The data is echoed in both cases.
                if(webView.canGoBack()){
                    ivBack.setVisibility(View.VISIBLE);
                    webView.goBack();
                }else {
                    ivBack.setVisibility(View.GONE);
                }
                jsCallback.callback(data);
            }
        });

        webViewClient.registerHandler("triggerNativeEvent", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, final WVJBWebViewClient.WVJBResponseCallback jsCallback) {

                // getEventName returns "" for null or malformed data, which matches neither case,
                // so no reply is sent then.
                switch (getEventName(data)) {
                    case "FBShareUrl":
                        try {
                            // For "FBShareUrl", data must be a JSONObject whose "msg" holds a JSON
                            // string with "url" and "quote". Replies carry code 0 for success, 1
                            // for cancel, and 2 for failure, empty fields or a parse error.
                            String msg = ((JSONObject) data).getString("msg");
                            JSONObject msgData = new JSONObject(msg);
                            String shareUrl = msgData.getString("url");
                            String text = msgData.getString("quote");
                            if (!TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(text)) {
                                // Each request replaces the previous manager, so only the latest
                                // share receives forwarded activity results.
                                facebookShareManager = new FacebookShareManagerImpl();
                                facebookShareManager.shareUrl(H5WebViewActivity.this, shareUrl, text, new ShareCallback() {
                                    @Override
                                    public void onSuccess() {
                                        jsCallback.callback(getJSONObject(0, "Share Success"));
                                    }

                                    @Override
                                    public void onFailed(String errorMessage) {
                                        jsCallback.callback(getJSONObject(2, errorMessage));
                                    }

                                    @Override
                                    public void onCancel() {
                                        jsCallback.callback(getJSONObject(1, "Share Cancel"));
                                    }
                                });
                            } else {
                                jsCallback.callback(getJSONObject(2, "url or quote is empty"));
                            }
                        } catch (Exception e) {
                            LogUtils.d("triggerNativeEvent Exception:" + e.getMessage());
                            jsCallback.callback(getJSONObject(2, e.getMessage()));
                        }
                        break;
                    case "submit":
                        // Tracks a feedback success event, closes the activity and echoes the
                        // data.
                        ReportHelper.track("feedbackSuc");
                        finish();
                        jsCallback.callback(data);
                        break;
                }
            }

            // Builds the reply object {"code":code,"message":message}; if put throws, the object
            // is still returned with whatever fields were set.
            private JSONObject getJSONObject(int code, String message) {
                JSONObject resultObject = new JSONObject();
                try {
                    resultObject.put("code", code);
                    resultObject.put("message", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return resultObject;
            }
        });

        // Exposes the WebAppInterface singleton to page scripts under the name "Android",
        // alongside the bridge handlers.
        webView.addJavascriptInterface(WebAppInterface.getInstance(), "Android");

    }

    /**
     * Reads "eventName" from a JSONObject payload. It returns "" when data is null, is not a
     * JSONObject, or lacks the key. Both failure paths fall through to the same warning and the
     * empty result.
     */
    private String getEventName(Object data) {
        if (data != null) {
            LogUtils.i("WebView模块", "triggerNativeEvent data = " + data);
            try {
                return ((JSONObject) data).getString("eventName");
            } catch (JSONException e) {
                LogUtils.e("WebView模块", "triggerNativeEvent 解析JSON失败, msg = " + e.getMessage());
            } catch (Exception e) {
                LogUtils.e("WebView模块", "triggerNativeEvent JSON格式强转异常, msg = " + e.getMessage());
            }
        }
        LogUtils.w("WebView模块", "triggerNativeEvent data is null. ");
        return "";
    }

    /**
     * Tracks "feedbackCancel" or "webPageCancel" according to webType; a null or other type tracks
     * nothing. It is called from the close button and the back key.
     */
    private void onCancel() {
        if(StringUtil.equals(webType, WebType.FEEDBACK.getType())){
            ReportHelper.track("feedbackCancel");
        }

        if(StringUtil.equals(webType, WebType.WEBPAGE.getType())){
            ReportHelper.track("webPageCancel");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only records the cancel event; the key itself still goes to the default
        // handling below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @param activity 活动界面
     * @param url URL
     * @param webType WEB类型
     */
    public static void launch(Activity activity, String url, WebType webType) {
        Intent intent = new Intent(activity, H5WebViewActivity.class);
        intent.putExtra("url", url);
        // Without a type no extra is set, so webType stays null in the activity and onCancel
        // tracks nothing.
        if(webType != null){
            intent.putExtra("webType", webType.getType());
        }
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, String url) {
        // Same as the three-argument form with no type, so the bar is shown and no cancel event is
        // tracked.
        launch(activity, url, null);
    }

    /**
     * Sets showTitle but no webType, so pages opened this way never track cancel events.
     */
    public static void launch(Activity activity, String url, boolean showTitle) {
        Intent intent = new Intent(activity, H5WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showTitle", showTitle);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 文件选择返回
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // With no pending callback this returns at once, which also skips the share forwarding
            // below for this request code.
            if (null == mUploadData) return;
            // parseResult yields null for a cancelled or empty pick, which tells the WebView
            // nothing was chosen; the callback is then cleared because each request accepts one
            // value.
            mUploadData.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mUploadData = null;
        }
        // Every other result is handed to the share manager once a share has been started.
        if (facebookShareManager != null) {
            facebookShareManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows full-screen video by laying the page's custom view over the decor view, restoring the
     * saved UI state when it hides. It also opens the system file chooser for file inputs.
     */
    private  class MyWebChromeClient extends WebChromeClient {

        /**
         * These four fields hold the view being shown and the state saved in onShowCustomView,
         * which onHideCustomView restores.
         */
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        private int mOriginalSystemUiVisibility;
        private int mOriginalOrientation;

        MyWebChromeClient(){
            super();
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // A poster is supplied only while a custom view is showing; null otherwise.
            if (mCustomView == null) return null;
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.default_video_poster);
        }

        @Override
        public void onHideCustomView(){
            ((FrameLayout) getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            // Restores the visibility flags and orientation saved when the view was shown, then
            // tells the WebView the view is gone.
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback){
            // A second show request while a view is already up hides the current view and ignores
            // the new one.
            if (this.mCustomView != null){
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            // The current flags and orientation are saved before they are changed, so
            // onHideCustomView can put them back.
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout) getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Applies fixed visibility flags while the custom view is up and lets the sensor
            // choose orientation.
            getWindow().getDecorView().setSystemUiVisibility(3846);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            // The callback is stored before the chooser starts so onActivityResult can deliver the
            // pick.
            mUploadData = filePathCallback;
            Intent fileIntent = fileChooserParams.createIntent();
            try {
                startActivityForResult(Intent.createChooser(fileIntent, "请选择"), FILE_CHOOSER_RESULT_CODE);
            } catch (ActivityNotFoundException e) {
                // With no app to pick files, the callback is dropped and false tells the WebView
                // no chooser was shown.
                mUploadData = null;
                return false;
            }
            return true;
        }

    }


    /**
     * Keeps same-host http(s) pages inside this WebView, sends other pages and schemes to outside
     * apps, and signals the page after each load.
     */
    class MyWebViewClient extends WVJBWebViewClient{

        public MyWebViewClient(WebView webView){
            super(webView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.d("加载完成 url::"+ url);
            // 通知js端桥接已挂载
            H5WebViewActivity.this.webViewClient.callHandler("bridgeMounted", new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    jsCallback.callback(data);
                }
            });
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links are compared to mUrl by host. A link on the same host loads here and becomes
            // the new mUrl. A link to another host goes to an outside app, and the page stays as
            // it is if none can open it.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // TextUtils.equals also treats two null hosts as equal.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                    mUrl = url;
                    view.loadUrl(url);
                    return true;
                }
                // 其他站点的页面交给外部浏览器，不带桥接和 JS 接口
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LogUtils.w("WebView模块", "no app can open " + url);
                }
            } else {
                //处理非http开头的 url
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Other schemes open in an app when one resolves; otherwise the WebView's default
                // handling applies.
                if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                    // 没有应用可以处理，让Webview自己处理
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // 启动应用处理
                startActivity(intent);
            }
            // True tells the WebView this client has handled the link.
            return true;
        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检查屏幕的方向：纵向或横向
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // 当前为横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // 当前为竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }
}
