// Stand-in for Google AdMob (com.google.android.gms.ads.rewarded.RewardedAd): loads at once for any ad unit id, shows once and grants one reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RewardedAd {

    /** Ad unit ids of every load request, in order. */
    public static final List<String> loadRequests = Collections.synchronizedList(new ArrayList<String>());
    /** Ad unit ids of every ad shown, in order. */
    public static final List<String> shownAds = Collections.synchronizedList(new ArrayList<String>());

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Calls back at once and succeeds for any non-empty id, whereas AdMob loads over the network,
     * calls back later and can fail for no fill or network errors.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        loadRequests.add(adUnitId);
        if (TextUtils.isEmpty(adUnitId)) {
            loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: the ad unit id is empty."));
            return;
        }
        loadCallback.onAdLoaded(new RewardedAd(adUnitId));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * The user watches the ad to the end: shown, rewarded, dismissed. A second show fails.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown || activity == null) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1,
                        shown ? "The ad has already been shown." : "The activity is null."));
            }
            return;
        }
        shown = true;
        shownAds.add(adUnitId);
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        if (rewardListener != null) {
            // The reward is always type reward and amount 1, whereas AdMob gives the type and
            // amount set for the ad unit.
            rewardListener.onUserEarnedReward(new RewardItem() {
                @Override
                public String getType() {
                    return "reward";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            });
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
