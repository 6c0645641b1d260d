// Stand-in for Google AdMob (com.google.android.gms.ads.rewarded.RewardItem): the reward the user earned.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {

    String getType();

    int getAmount();
}
