/*
 * Lets a caller learn through onInitFinish that initialisation has ended.
 */
package com.q1.sdk.apm.core;

public interface APMCallback {
    void onInitFinish();
}
