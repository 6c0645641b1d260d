/*
 * Sends the SDK's HTTP requests and turns each reply into callback events. The callback-based get
 * and post overloads check connectivity, then build a request whose JSON adapter parses into the
 * response type that reflection reads from the callback's generic argument. Replies that parse are
 * then sorted by their code: BaseRespEntity replies succeed on code 1 and BaseRespEntityV2 replies
 * on code 0. The two retrying posts send through HttpExecutor with up to three retries. One blocks
 * the caller on a shared single-thread executor; the other delivers its result on the UI thread.
 * The Cmd overloads take their URL from Router.
 */
package com.q1.sdk.abroad.http;

import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;

import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.okhttp.builder.GetBuilder;
import com.q1.common.net.okhttp.builder.PostJsonBuilder;
import com.q1.common.net.okhttp.parser.JsonParserAdapter;
import com.q1.common.util.OkHttpUtils;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.RequestCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.entity.BaseRespEntityV2;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HttpUtils {
    /**
     * Single worker thread shared by every call of the blocking post, so those requests run one at
     * a time in the order they were submitted.
     */
    private static Executor sExecutor = Executors.newSingleThreadExecutor();
    private static final String KEY_SDK_VERSION = "sdk_version";

    /**
     * Resolves the command to a URL through Router and stores the command on the callback before
     * any of its handlers can run, then sends it as a plain URL GET.
     */
    public static <T extends BaseRespEntity> void get(Router.Cmd cmd, Map<String, Object> params,
                                                     DefaultRequestCallback<T> callback,
                                                     CancellationTokenSource source) {
        String url = Router.makeUrl(cmd);
        callback.setCmd(cmd);
        get(url, params, callback, source);
    }

    /**
     * GET for BaseRespEntity replies; the caller's params map gets sdk_version added in place, and
     * a null map skips that step.
     */
    public static <T extends BaseRespEntity> void get(final String url, Map<String, Object> params,
                                                      final RequestCallback<T> callback, CancellationTokenSource source) {
        putDefaultSdkVersion(params);
        // When offline the method returns right after onError with code 202101, so in that case
        // the callback sees no onStart and no onFinish.
        if (!Q1Utils.connected()) {
            ToastUtils.showTips(R.string.hint_network_unconnected);
            callback.onError(202101, "HTTP FAIL:network unconnected");
            return;
        }

        // The adapter built from this type makes the parsed reply an instance of the callback's
        // declared T.
        Type type = getTypeV1(callback);

        GetBuilder build = OkHttpUtils.get().url(url).params(params);
        build.build().setAdapter(new JsonParserAdapter<>(type)).execute(new ResponseCallback<T>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(T response) {
                // A reply that parsed is checked again: only code 1 is success, and any other
                // code, e.g. 0, goes to onError with the server's message.
                if (response.getCode() == 1) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response.getCode(), "HTTP SUCCESS BUT ERROR HttpCode:" + response.getCode() + " msg:" + response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, Throwable e) {
                callback.onError(code, "HTTP FAIL:" + e.getMessage());
                // Any failure code other than 200 also starts a network check against the same
                // URL, after the callback has already seen the error.
                if (code != 200) {
                    Q1Sdk.sharedInstance().checkNetWorkByUrl(url);
                }
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });


    }

    /**
     * GET for BaseRespEntityV2 replies; it adds version=v2 to params instead of sdk_version and
     * treats 0 as the success code.
     */
    public static <T extends BaseRespEntityV2> void get(final String url, Map<String, Object> params,
                                                        final DefaultRequestCallback<T> callback, CancellationTokenSource source) {
        putDefaultVersion(params);
        if (!Q1Utils.connected()) {
            ToastUtils.showTips(R.string.hint_network_unconnected);
            callback.onError(202101, "HTTP FAIL:network unconnected");
            return;
        }

        Type type = getTypeV2(callback);
        GetBuilder build = OkHttpUtils.get().url(url).params(params);
        build.build().setAdapter(new JsonParserAdapter<>(type)).execute(new ResponseCallback<T>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(T response) {
                if (response.getCode() == 0) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response.getCode(), "HTTP SUCCESS BUT ERROR HttpCode:" + response.getCode() + " msg:" + response.getMessage());
                }

            }

            @Override
            public void onFailure(int code, Throwable e) {
                if (code != 200) {
                    Q1Sdk.sharedInstance().checkNetWorkByUrl(url);
                }
                // A 400 is parsed as a V2 body from the exception message with the callback's
                // type, so the server's own code and message reach onError; if that parse throws,
                // the HTTP code and raw message are passed on instead.
                if (code == 400) {
                    try {
                        BaseRespEntityV2 entity = GsonUtils.toBean(e.getMessage(), type);
                        callback.onError(entity.getCode(), "HTTP SUCCESS BUT ERROR HttpCode:" + code + " msg:" + entity.getMessage());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        callback.onError(code, "HTTP FAIL:" + e.getMessage());
                    }
                } else {
                    callback.onError(code, "HTTP FAIL:" + e.getMessage());
                }
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * Blocking post by command; the URL overload does the work.
     */
    public static HttpResp post(Router.Cmd cmd, Map<String, Object> params) {
        String url = Router.makeUrl(cmd);
        return post(url, params);
    }

    /**
     * Blocks the calling thread until the request and any retries finish, and returns the last
     * response received.
     */
    public static HttpResp post(String url, Map<String, Object> params) {
        final long startTime = System.currentTimeMillis();
        Task<HttpResp> task = Task.call(new Callable<HttpResp>() {
            @Override
            public HttpResp call() {
                HttpResp rsp = HttpExecutor.doPost(url, params);
                // Retries while the code is not 200: the post-decrement lets through 3, 2 and 1,
                // so a server that keeps failing is hit four times in all, and the last failing
                // reply is returned.
                int repeatTime = 3;
                while (rsp.getResponseCode() != 200 && repeatTime-- > 0) {
                    rsp = HttpExecutor.doPost(url, params);
                }
                LogUtils.logReportResp(startTime, rsp);
                return rsp;
            }
        }, sExecutor);
        try {
            task.waitForCompletion();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return task.getResult();
    }

    /**
     * Callback post by command for BaseRespEntity replies, sent through the postJson builder;
     * unlike the GETs it adds no default version field to params.
     */
    public static <T extends BaseRespEntity> void post(
            Router.Cmd cmd,
            Map<String, Object> params,
            final RequestCallback<T> callback,
            CancellationTokenSource source) {
        if (!Q1Utils.connected()) {
            ToastUtils.showTips(R.string.hint_network_unconnected);
            callback.onError(202101, "HTTP FAIL:network unconnected");
            return;
        }
        String url = Router.makeUrl(cmd);

        Type type = getTypeV1(callback);

        PostJsonBuilder builder = OkHttpUtils.postJson().url(url).params(params);

        builder.build().setAdapter(new JsonParserAdapter<>(type)).execute(new ResponseCallback<T>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(T response) {
                if (response.getCode() == 1) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response.getCode(), "HTTP SUCCESS BUT ERROR HttpCode:" + response.getCode() + " msg:" + response.getMessage());
                }

            }

            @Override
            public void onFailure(int code, Throwable e) {
                // The error is reported first and the network check comes after, the reverse of
                // the order in the V2 failure handlers.
                callback.onError(code, "HTTP FAIL:" + e.getMessage());
                if (code != 200) {
                    Q1Sdk.sharedInstance().checkNetWorkByUrl(url);
                }

            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * Callback post by URL for BaseRespEntityV2 replies; success is code 0, and a 400 body is
     * unpacked the same way as in the V2 GET.
     */
    public static <T extends BaseRespEntityV2> void post(
            String url,
            Map<String, Object> params,
            final RequestCallback<T> callback,
            CancellationTokenSource source) {
        if (!Q1Utils.connected()) {
            ToastUtils.showTips(R.string.hint_network_unconnected);
            callback.onError(202101, "HTTP FAIL:network unconnected");
            return;
        }
        Type type = getTypeV2(callback);

        PostJsonBuilder builder = OkHttpUtils.postJson().url(url).params(params);
        builder.build().setAdapter(new JsonParserAdapter<>(type)).execute(new ResponseCallback<T>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(T response) {
                if (response.getCode() == 0) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response.getCode(), "HTTP SUCCESS BUT ERROR HttpCode:" + response.getCode() + " msg:" + response.getMessage());
                }

            }

            @Override
            public void onFailure(int code, Throwable e) {
                if (code != 200) {
                    Q1Sdk.sharedInstance().checkNetWorkByUrl(url);
                }
                if (code == 400) {
                    try {
                        BaseRespEntityV2 entity = GsonUtils.toBean(e.getMessage(), type);
                        callback.onError(entity.getCode(), "HTTP SUCCESS BUT ERROR HttpCode:" + code + " msg:" + entity.getMessage());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        callback.onError(code, "HTTP FAIL:" + e.getMessage());
                    }
                } else {
                    callback.onError(code, "HTTP FAIL:" + e.getMessage());
                }
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * Reads T from the callback's class. A DefaultRequestCallback must be a subclass with a
     * concrete argument, e.g. new DefaultRequestCallback<Foo>(){} gives Foo. Any other callback
     * must list the parameterized interface first among those it implements. If the class yields a
     * plain Class at that spot, the cast throws ClassCastException.
     */
    private static <T extends BaseRespEntity> Type getTypeV1(RequestCallback<T> callback) {
        Type type;
        if (callback instanceof DefaultRequestCallback) {
            type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        } else {
            type = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        }
        return type;
    }

    /**
     * Same lookup as getTypeV1, with the bound set to BaseRespEntityV2.
     */
    private static <T extends BaseRespEntityV2> Type getTypeV2(RequestCallback<T> callback) {
        Type type;
        if (callback instanceof DefaultRequestCallback) {
            type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        } else {
            type = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        }
        return type;
    }

    /**
     * Adds the fixed sdk_version only when params is non-null and lacks that key, so a value the
     * caller set wins; the map passed in is changed in place.
     */
    private static void putDefaultSdkVersion(Map<String, Object> params) {
        if (params != null && !params.containsKey(KEY_SDK_VERSION)) {
            params.put(KEY_SDK_VERSION, "2.17.2.2312");
        }
    }

    /**
     * Called only from the V2 GET; none of the posts add either default field.
     */
    private static void putDefaultVersion(Map<String, Object> params) {
        // As in putDefaultSdkVersion, "version" is set to "v2" only when absent.
        if (params != null && !params.containsKey("version")) {
            params.put("version", "v2");
        }
    }

    /**
     * Retrying post whose result arrives on the UI thread. The request and its retries run on the
     * Bolts background executor, and the continuation then parses the body and calls onSuccess or
     * onError, followed by onFinish. onStart is not called by this method.
     */
    public static <T extends BaseRespEntityV2> void post(final String url, final Map<String, Object> params,
                                                         final RequestCallback<T> callback, CancellationTokenSource source, String log) {
        if (!Q1Utils.connected()) {
            ToastUtils.showTips(R.string.hint_network_unconnected);
            // Offline: the token source is cancelled before onError, and neither onStart nor
            // onFinish is called.
            source.cancel();
            callback.onError(202101, "HTTP FAIL:network unconnected");
            return;
        }
        final long startTime = System.currentTimeMillis();
        Task.call(new Callable<HttpResp>() {
            @Override
            public HttpResp call() {
                HttpResp rsp = HttpExecutor.doPost(url, params);
                int repeatTime = 3;
                // Same retry limit as the blocking post, but the decrement sits inside the loop,
                // so repeatTime ends as the number of retries left: 3 when the first try got 200,
                // and 0 once all three retries are used.
                while (rsp.getResponseCode() != 200 && repeatTime > 0) {
                    repeatTime--;
                    rsp = HttpExecutor.doPost(url, params);
                }
                LogUtils.logHttpResp(repeatTime, rsp, startTime);
                return rsp;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<HttpResp, Void>() {
            @Override
            public Void then(Task<HttpResp> task) {
                HttpResp resp = task.getResult();
                // Only 200 and 400 bodies are parsed; a 500, for example, goes straight to onError
                // with the raw body as its message.
                if (resp.getResponseCode() != 200 && resp.getResponseCode() != 400) {
                    callback.onError(resp.getResponseCode(), "HTTP FAIL:" + resp.getBody());
                } else {
                    // Same type lookup as getTypeV2, done inline.
                    Type type;
                    if (callback instanceof DefaultRequestCallback) {
                        type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                    } else {
                        type = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                    }
                    try {
                        // If parsing throws, or yields null so that getCode throws, the catch
                        // reports the HTTP code with the raw body.
                        T entity = GsonUtils.toBean(resp.getBody(), type);
                        // Code 0 in the parsed body decides success, whether the HTTP code was 200
                        // or 400.
                        if (entity.getCode() == 0) {
                            callback.onSuccess(entity);
                        } else {
                            callback.onError(entity.getCode(), "HTTP SUCCESS BUT ERROR HttpCode:" + resp.getResponseCode() + " msg:" + entity.getMessage());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        callback.onError(resp.getResponseCode(), "HTTP FAIL:" + resp.getBody());
                    }
                }
                // Runs after both the error branch and the parse branch, including a failed parse.
                callback.onFinish();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
