package com.q1.common.thread.wheel;

public enum ThreadPoolType {
    /**
     * Android 主线程
     */
    MAIN,
    /**
     * 单个后台线程，按提交顺序执行
     */
    IO
}
