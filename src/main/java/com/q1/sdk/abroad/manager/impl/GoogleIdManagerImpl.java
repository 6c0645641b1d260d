/*
 * Starts a background thread at construction that reads the advertising id and saves it through
 * Q1SpUtils. Until that thread finishes, no new id is saved, and an exception only logs a warning.
 */
package com.q1.sdk.abroad.manager.impl;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.GoogleIdManager;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;

/**
 * Reads the Google advertising id off the main thread and keeps it (Q1SpUtils.getGoogleId).
 */
public class GoogleIdManagerImpl implements GoogleIdManager {

    public GoogleIdManagerImpl() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(Q1Sdk.sharedInstance().getContext());
                    // A null info or null id saves nothing, leaving any id saved earlier as it is.
                    if (info != null && info.getId() != null) {
                        Q1SpUtils.saveGoogleId(info.getId());
                    }
                } catch (Exception e) {
                    LogUtils.w("GoogleIdManagerImpl", "advertising id unavailable: " + e.getMessage());
                }
            }
        }, "q1-google-id").start();
    }
}
