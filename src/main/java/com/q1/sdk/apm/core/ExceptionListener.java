/*
 * Receives captured crashes through onCrash and main-thread blocks through onBlock.
 */
package com.q1.sdk.apm.core;

import com.q1.sdk.apm.bean.BlockInfo;
import com.q1.sdk.apm.bean.CrashInfo;

public interface ExceptionListener {
    void onCrash(CrashInfo crashInfo);

    void onBlock(BlockInfo blockInfo);
}
