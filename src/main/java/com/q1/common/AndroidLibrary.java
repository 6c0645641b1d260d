/*
 * Holds one process-wide Context, preferring the application context, which init stores and static
 * getContext hands to shared helpers such as the report database; it is null until init runs.
 */
package com.q1.common;

import android.content.Context;

/**
 * 通用库入口：保存应用 Context，供通用工具（上报数据库等）使用
 */
public class AndroidLibrary {

    private static Context sContext;

    private AndroidLibrary() {
    }

    public void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static class Builder {

        public Builder() {
        }

        public AndroidLibrary build() {
            return new AndroidLibrary();
        }
    }
}
