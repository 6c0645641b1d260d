/*
 * Wraps one OkHttp Request. call() lazily creates a single Call from the shared client, and
 * execute runs it asynchronously, posting every callback through the delivery Handler from
 * OkHttpUtils. The callback sees onStart, then onSuccess or onFailure, then onFinish. A non-2xx
 * status, a null parse result or a parse exception becomes onFailure with the status code, and a
 * network error gives code -1.
 */
package com.q1.common.net.okhttp.request;

import android.os.Handler;
import android.text.TextUtils;

import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.okhttp.parser.ParserAdapter;
import com.q1.common.net.okhttp.parser.StringParserAdapter;
import com.q1.common.util.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次请求：call() 供同步执行，execute(callback) 异步执行并在主线程回调
 */
public class RequestCall {

    private final Request request;
    private ParserAdapter<?> adapter = new StringParserAdapter();
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall setAdapter(ParserAdapter<?> adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * Synchronized and cached so call() and execute share one Call; an OkHttp Call can run only
     * once, so each RequestCall runs at most once.
     */
    public synchronized Call call() {
        if (null == call) {
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        }
        return call;
    }

    public <T> void execute(final ResponseCallback<T> callback) {
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        // onStart is posted before enqueue, so on the delivery Handler it is queued ahead of the
        // outcome posts.
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        call().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(delivery, callback, -1, e);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read once, up front, so it can feed both the error message and
                    // the parser.
                    String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        deliverFailure(delivery, callback, response.code(),
                                new IOException(TextUtils.isEmpty(body) ? response.message() : body));
                        return;
                    }
                    final T result = (T) adapter.parse(body);
                    if (null == result) {
                        deliverFailure(delivery, callback, response.code(), new IOException("parse result is null, body: " + body));
                        return;
                    }
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                            callback.onFinish();
                        }
                    });
                } catch (Exception e) {
                    deliverFailure(delivery, callback, response.code(), e);
                } finally {
                    // Closing in finally releases the response on every path, the early returns
                    // included.
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverFailure(Handler delivery, final ResponseCallback<T> callback,
                                           final int code, final Throwable e) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, e);
                callback.onFinish();
            }
        });
    }
}
