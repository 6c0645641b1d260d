package com.q1.sdk.apm.utils;

import com.q1.sdk.apm.bean.LogcatInfo;

/**
 * Reader of the system logcat; receivers implement Callback.
 */
public class SysLogcatReader {

    public interface Callback {
        void onReceiveLog(LogcatInfo info);
    }
}
