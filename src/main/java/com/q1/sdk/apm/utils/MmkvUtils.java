/*
 * Wraps the default MMKV instance, setting MMKV up lazily on first use and again whenever
 * Q1InitProvider.context is no longer the context used last time.
 */
package com.q1.sdk.apm.utils;

import android.content.Context;

import com.q1.sdk.apm.base.Q1InitProvider;
import com.tencent.mmkv.MMKV;

/**
 * The APM's key-value store (MMKV, default instance), on Q1InitProvider.context.
 */
public class MmkvUtils {
    private static final MmkvUtils INSTANCE = new MmkvUtils();
    private Context initedContext;

    public static MmkvUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so concurrent first calls set MMKV up only once; the comparison is by
     * identity, and put and getString pass through it on every call.
     */
    private synchronized MMKV kv() {
        if (initedContext != Q1InitProvider.context) {
            MMKV.initialize(Q1InitProvider.context);
            initedContext = Q1InitProvider.context;
        }
        return MMKV.defaultMMKV();
    }

    public void put(String key, String value) {
        kv().encode(key, value);
    }

    public String getString(String key, String defaultValue) {
        return kv().decodeString(key, defaultValue);
    }
}
