package com.q1.sdk.apm.utils.cpu;

import android.os.Build;
import android.text.TextUtils;

public class CpuInfo {

    /**
     * @return the ABIs the device supports, most preferred first, e.g. "arm64-v8a,armeabi-v7a"
     */
    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS == null ? "" : TextUtils.join(",", Build.SUPPORTED_ABIS);
    }
}
