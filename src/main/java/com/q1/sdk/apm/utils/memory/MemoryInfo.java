/*
 * Reports the system's available memory from ActivityManager in whole megabytes.
 */
package com.q1.sdk.apm.utils.memory;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryInfo {

    /**
     * @return the device's available memory in MB, or -1 without a context
     */
    public static long getAvailMemory(Context context) {
        if (context == null) {
            return -1;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return -1;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Integer division truncates: 1,572,864,000 bytes gives 1500 MB, and one byte less gives
        // 1499.
        return info.availMem / (1024 * 1024);
    }
}
