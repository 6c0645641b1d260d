// Stand-in for the Adjust SDK (com.adjust.sdk.Adjust): records config, events and session parameters; answers the attribution at the first session.
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Adjust {

    /** The config given to onCreate, or null. */
    public static AdjustConfig config;
    /** Every tracked event in order. */
    public static final List<AdjustEvent> trackedEvents = Collections.synchronizedList(new ArrayList<AdjustEvent>());
    /** Session callback parameters sent with every session and event. */
    public static final Map<String, String> sessionCallbackParameters = new LinkedHashMap<>();
    /** Number of sessions started (onResume calls after onCreate). */
    public static int sessionCount;
    private static AdjustAttribution attribution;

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    /**
     * Starts a session. The first one brings the attribution of this install (organic, as there
     * is no click to match) to the config's listener.
     */
    public static void onResume() {
        AdjustAttribution arrived = null;
        OnAttributionChangedListener listener;
        synchronized (Adjust.class) {
            if (config == null) {
                return;
            }
            sessionCount++;
            if (attribution == null) {
                attribution = new AdjustAttribution();
                attribution.trackerToken = config.appToken;
                attribution.trackerName = "Organic";
                attribution.network = "Organic";
                attribution.adid = adid(config.context);
                arrived = attribution;
            }
            listener = config.onAttributionChangedListener;
        }
        if (arrived != null && listener != null) {
            listener.onAttributionChanged(arrived);
        }
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            return;
        }
        trackedEvents.add(event);
    }

    public static synchronized void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
    }

    public static synchronized void removeSessionCallbackParameter(String key) {
        sessionCallbackParameters.remove(key);
    }

    public static synchronized void resetSessionCallbackParameters() {
        sessionCallbackParameters.clear();
    }

    public static synchronized AdjustAttribution getAttribution() {
        return attribution;
    }

    private static String adid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("adjust_stand_in", Context.MODE_PRIVATE);
        String adid = sp.getString("adid", null);
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("adid", adid).apply();
        }
        return adid;
    }
}
