/*
 * Callbacks for showing a rewarded ad, each tagged with the ad unit and scene name;
 * onUserEarnedReward carries the reward's type and amount.
 */
package com.q1.sdk.abroad.ad;

/**
 * 激励广告展示结果
 */
public interface MobAdCallback {

    void onAdShowed(String unitId, String scenesName);

    /**
     * 用户看完广告，获得奖励
     */
    void onUserEarnedReward(String unitId, String scenesName, String rewardType, int rewardAmount);

    void onAdClosed(String unitId, String scenesName);

    void onAdFailed(String unitId, String scenesName, int code, String message);
}
