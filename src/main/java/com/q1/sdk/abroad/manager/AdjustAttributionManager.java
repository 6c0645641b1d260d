/*
 * Lazily created singleton that acts as an Adjust attribution listener, caches the latest
 * attribution and forwards each change to one game listener. getAttribution asks Adjust only while
 * nothing is cached, and setListener replays any known attribution to a newly set listener.
 */
package com.q1.sdk.abroad.manager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.q1.sdk.abroad.util.LogUtils;

/**
 * 保存 Adjust 归因，并转给游戏设置的监听
 */
public class AdjustAttributionManager implements OnAttributionChangedListener {

    private static AdjustAttributionManager sInstance;
    private AdjustAttribution mAttribution;
    private OnAttributionChangedListener mListener;

    public static AdjustAttributionManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the first check from each creating one.
        if (sInstance == null) {
            synchronized (AdjustAttributionManager.class) {
                if (sInstance == null) {
                    sInstance = new AdjustAttributionManager();
                }
            }
        }
        return sInstance;
    }

    public AdjustAttribution getAttribution() {
        if (mAttribution == null) {
            // Asked again on each call until Adjust returns a non-null value; after that the
            // cached one is returned.
            mAttribution = Adjust.getAttribution();
        }
        return mAttribution;
    }

    /**
     * 归因已到达时，新设置的监听立即收到当前归因
     */
    public void setListener(OnAttributionChangedListener listener) {
        mListener = listener;
        AdjustAttribution attribution = getAttribution();
        if (listener != null && attribution != null) {
            listener.onAttributionChanged(attribution);
        }
    }

    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
        LogUtils.d("Adjust onAttributionChanged: " + attribution);
        mAttribution = attribution;
        if (mListener != null) {
            mListener.onAttributionChanged(attribution);
        }
    }
}
