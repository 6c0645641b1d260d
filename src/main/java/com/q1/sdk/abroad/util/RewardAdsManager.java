/*
 * Loads AdMob rewarded ads and shows them on the SDK's current activity. loadAdmob requests an ad
 * for each unit id; on success it keeps the ad in mLoadedAds under that id and tells the caller.
 * showAdmob takes the ad out of that map, attaches show and reward callbacks and displays it.
 * Because showing removes the ad, each display needs a fresh load of that unit.
 */
package com.q1.sdk.abroad.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.q1.sdk.abroad.ad.LoadMobAdCallback;
import com.q1.sdk.abroad.ad.MobAdCallback;
import com.q1.sdk.abroad.core.Q1Sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * AdMob 激励广告：按广告位加载、缓存，展示一次后需重新加载
 */
public class RewardAdsManager {

    /**
     * One lazily created instance holds the loaded-ad map, so callers reach the cached ads only
     * through getInstance.
     */
    private static RewardAdsManager sInstance;
    /**
     * Keyed by unit id, so a second successful load of the same unit replaces the earlier ad.
     */
    private final Map<String, RewardedAd> mLoadedAds = new HashMap<>();

    public static RewardAdsManager getInstance() {
        if (sInstance == null) {
            synchronized (RewardAdsManager.class) {
                if (sInstance == null) {
                    sInstance = new RewardAdsManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each unit is loaded independently, and the callback fires once per unit with that unit's id.
     * A null array loads nothing and calls nothing.
     */
    public void loadAdmob(String[] unitIds, LoadMobAdCallback loadMobAdCallback) {
        if (unitIds == null) {
            return;
        }
        for (String unitId : unitIds) {
            loadAdmob(unitId, loadMobAdCallback);
        }
    }

    public void loadAdmob(final String unitId, final LoadMobAdCallback loadMobAdCallback) {
        Context context = Q1Sdk.sharedInstance().getContext();
        if (context == null) {
            // Failures detected by the SDK itself use code -1; AdMob failures pass on AdMob's own
            // code.
            loadMobAdCallback.onAdFailedToLoad(unitId, -1, "Q1Sdk is not initialized");
            return;
        }
        RewardedAd.load(context, unitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                LogUtils.d("RewardAdsManager: ad loaded, unitId = " + unitId);
                // The ad is stored before the caller is notified, so the caller may call showAdmob
                // from inside onAdLoaded.
                mLoadedAds.put(unitId, rewardedAd);
                loadMobAdCallback.onAdLoaded(unitId);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LogUtils.d("RewardAdsManager: load fail, unitId = " + unitId + ", " + loadAdError.getMessage());
                loadMobAdCallback.onAdFailedToLoad(unitId, loadAdError.getCode(), loadAdError.getMessage());
            }
        });
    }

    public void showAdmob(final String unitId, final String scenesName, final MobAdCallback mobAdCallback) {
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        // The ad is removed even when there is no activity, so after a failed attempt the unit has
        // to be loaded again.
        RewardedAd rewardedAd = mLoadedAds.remove(unitId);
        if (activity == null || rewardedAd == null) {
            mobAdCallback.onAdFailed(unitId, scenesName, -1, "The rewarded ad is not loaded: " + unitId);
            return;
        }
        // These callbacks are attached before show so that the showed, closed and failed events
        // reach the caller; each one carries the unit id and the scene name.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                mobAdCallback.onAdShowed(unitId, scenesName);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                mobAdCallback.onAdClosed(unitId, scenesName);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                mobAdCallback.onAdFailed(unitId, scenesName, adError.getCode(), adError.getMessage());
            }
        });
        // The reward is reported separately from closing, with AdMob's reward type and amount.
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                mobAdCallback.onUserEarnedReward(unitId, scenesName, rewardItem.getType(), rewardItem.getAmount());
            }
        });
    }
}
