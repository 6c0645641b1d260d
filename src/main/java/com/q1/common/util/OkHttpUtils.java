/*
 * Lazily created singleton holding the shared OkHttpClient and a main-thread Handler, plus static
 * factories for GET, JSON POST and string POST request builders. setOkHttpClient replaces the
 * client; if none was set, getOkHttpClient builds a default one on first use.
 */
package com.q1.common.util;

import android.os.Handler;
import android.os.Looper;

import com.q1.common.net.okhttp.builder.GetBuilder;
import com.q1.common.net.okhttp.builder.PostJsonBuilder;
import com.q1.common.net.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/**
 * 共享的 OkHttpClient 与请求构建入口
 */
public class OkHttpUtils {

    private static volatile OkHttpUtils sInstance;

    private OkHttpClient okHttpClient;
    private Handler delivery;

    private OkHttpUtils() {
    }

    public static OkHttpUtils getInstance() {
        if (null == sInstance) {
            synchronized (OkHttpUtils.class) {
                if (null == sInstance) {
                    sInstance = new OkHttpUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * synchronized together with the getters, so later getOkHttpClient calls return the client set
     * here; setting it after a default was built replaces that default.
     */
    public synchronized void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (null == okHttpClient) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /**
     * 异步回调在主线程执行
     */
    public synchronized Handler getDelivery() {
        if (null == delivery) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostJsonBuilder postJson() {
        return new PostJsonBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
