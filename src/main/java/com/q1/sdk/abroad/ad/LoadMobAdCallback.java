/*
 * Reports whether a rewarded ad unit loaded, with code and message on failure.
 */
package com.q1.sdk.abroad.ad;

/**
 * 激励广告加载结果
 */
public interface LoadMobAdCallback {

    void onAdLoaded(String unitId);

    void onAdFailedToLoad(String unitId, int code, String message);
}
