/*
 * Runs a two-way message bridge between a WebView page and Java. The constructor turns on script
 * and registers a JsBridge under WVJBInterface. BRIDGE_JS is evaluated after every finished load,
 * or when the page navigates to the bridge-loaded URL. Java calls reach the page through
 * dispatchToJs. Page messages arrive at JsBridge.send and are handled on the main thread by
 * processMessage, which either completes a pending Java call by its responseId or runs a handler
 * registered by name.
 */
package com.q1.sdk.abroad.widget;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebViewJavascriptBridge：页面与原生之间按消息互相调用处理器，回应按 callbackId 送回。
 * 页面加载完成时注入 window.WebViewJavascriptBridge（registerHandler / callHandler）。
 * 页面到原生：WVJBInterface.send(JSON {handlerName, data, callbackId})；
 * 原生到页面：WebViewJavascriptBridge._handleMessageFromNative(JSON {handlerName, data, callbackId} 或 {responseId, responseData})。
 */
public class WVJBWebViewClient extends WebViewClient {

    private static final String TAG = "WVJBWebViewClient";
    private static final String INTERFACE_NAME = "WVJBInterface";
    private static final String BRIDGE_LOADED_URL = "wvjbscheme://__BRIDGE_LOADED__";
    /**
     * The script returns at once if the page already has a bridge. It keeps its own handler and
     * callback maps, and page callback ids take the form cb_<counter>_<time>, apart from the
     * java_cb_ ids made in Java. After installing the bridge it runs and clears any functions
     * queued in window.WVJBCallbacks, then fires a WebViewJavascriptBridgeReady event.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0;"
            + "function send(m){window." + INTERFACE_NAME + ".send(JSON.stringify(m));}"
            + "function registerHandler(n,h){handlers[n]=h;}"
            + "function callHandler(n,d,cb){if(typeof d=='function'){cb=d;d=null;}"
            + "var m={handlerName:n,data:d};"
            + "if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}send(m);}"
            + "function handle(json){var m=JSON.parse(json);"
            + "if(m.responseId){var c=callbacks[m.responseId];delete callbacks[m.responseId];if(c){c(m.responseData);}return;}"
            + "var h=handlers[m.handlerName];if(h){h(m.data,function(r){if(m.callbackId){send({responseId:m.callbackId,responseData:r});}});}}"
            + "var bridge={registerHandler:registerHandler,callHandler:callHandler,_handleMessageFromNative:handle};"
            + "window.WebViewJavascriptBridge=bridge;"
            + "var cbs=window.WVJBCallbacks;delete window.WVJBCallbacks;"
            + "if(cbs){for(var i=0;i<cbs.length;i++){cbs[i](bridge);}}"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=bridge;"
            + "document.dispatchEvent(e);"
            + "})();";

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    protected WebView webView;
    /**
     * Handlers the page may call by name; registering the same name again replaces the earlier
     * handler.
     */
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    /**
     * Java calls waiting for the page's reply, keyed by callback id. An entry is removed when its
     * reply arrives and stays if the page never answers.
     */
    private final Map<String, WVJBHandler> responseHandlers = new HashMap<>();
    /**
     * Pre-incremented before use, so the first callback id is java_cb_1.
     */
    private long uniqueId = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean logging = false;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView) {
        this.webView = webView;
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(new JsBridge(), INTERFACE_NAME);
    }

    public void enableLogging() {
        logging = true;
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        if (handlerName == null || handler == null) {
            return;
        }
        messageHandlers.put(handlerName, handler);
    }

    /**
     * 调用页面注册的处理器（不带数据），页面的回应交给 responseHandler
     */
    public void callHandler(String handlerName, WVJBHandler responseHandler) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (responseHandler != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseHandlers.put(callbackId, responseHandler);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            log("callHandler", e.getMessage());
            return;
        }
        // No data field is sent, so the page handler receives undefined as its data.
        dispatchToJs(message);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A newly loaded page has no bridge, so the script is injected on every load; its own
        // guard skips a second install on the same page.
        injectBridge();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps the WebView from loading this URL, which a page can navigate to in
        // order to get the bridge early.
        if (url != null && url.startsWith(BRIDGE_LOADED_URL)) {
            injectBridge();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    private void injectBridge() {
        webView.evaluateJavascript(BRIDGE_JS, null);
    }

    private void dispatchToJs(JSONObject message) {
        String messageJson = message.toString();
        log("SEND", messageJson);
        // quote turns the JSON into a script string literal, because the page-side handler calls
        // JSON.parse on its argument.
        webView.evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(messageJson) + ");", null);
    }

    private void processMessage(String messageJson) {
        log("RCVD", messageJson);
        try {
            JSONObject message = new JSONObject(messageJson);
            // With no callbackId the fallback null is kept, and the reply callback below then
            // sends nothing back.
            final String callbackId = message.optString("callbackId", null);
            WVJBResponseCallback responseCallback = new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    if (callbackId == null) {
                        return;
                    }
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                    } catch (JSONException e) {
                        log("response", e.getMessage());
                        return;
                    }
                    dispatchToJs(response);
                }
            };
            // A responseId marks the page's answer to an earlier callHandler. Removing the id
            // drops a repeated answer, and an unknown id is ignored.
            String responseId = message.optString("responseId", null);
            if (responseId != null) {
                WVJBHandler responseHandler = responseHandlers.remove(responseId);
                if (responseHandler != null) {
                    // Absent or JSON-null responseData reaches the handler as null. The callback
                    // it receives sends nothing, because a reply message carries no callbackId.
                    responseHandler.request(message.isNull("responseData") ? null : message.get("responseData"), responseCallback);
                }
                return;
            }
            String handlerName = message.optString("handlerName");
            WVJBHandler handler = messageHandlers.get(handlerName);
            if (handler == null) {
                log("no handler", handlerName);
                return;
            }
            // Example: {"handlerName":"share","data":{"a":1},"callbackId":"cb_0_1"} runs the share
            // handler with the JSONObject {"a":1}, and calling its callback with "ok" sends
            // {"responseId":"cb_0_1","responseData":"ok"} back to the page.
            Object data = message.isNull("data") ? null : message.get("data");
            handler.request(data, responseCallback);
        } catch (JSONException e) {
            log("bad message", e.getMessage());
        }
    }

    private void log(String action, String msg) {
        if (logging) {
            Log.d(TAG, action + ": " + msg);
        }
    }

    /**
     * 页面通过 window.WVJBInterface.send(json) 发消息，处理器在主线程运行
     */
    public class JsBridge {
        @JavascriptInterface
        public void send(final String messageJson) {
            // A message sent from the main thread is handled at once; one from any other thread is
            // posted, so processMessage always runs on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                processMessage(messageJson);
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    processMessage(messageJson);
                }
            });
        }
    }
}
