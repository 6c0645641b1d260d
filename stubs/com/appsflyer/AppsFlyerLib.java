// Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib): records dev key and events; answers the conversion data when started.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {

    private static AppsFlyerLib sInstance;

    /** The dev key given to init, or null. */
    public String devKey;
    public boolean debugLog;
    /** Number of start calls. */
    public int startCount;
    /** Every logged event in order. */
    public final List<Event> loggedEvents = Collections.synchronizedList(new ArrayList<Event>());
    private AppsFlyerConversionListener conversionListener;

    public static synchronized AppsFlyerLib getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerLib();
        }
        return sInstance;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    /**
     * Starts the SDK; the conversion data of this install (organic: no click to match) goes to
     * the init listener. A start without a dev key fails.
     */
    public void start(Context context) {
        if (devKey == null || devKey.isEmpty()) {
            if (conversionListener != null) {
                conversionListener.onConversionDataFail("devKey is empty");
            }
            return;
        }
        startCount++;
        SharedPreferences sp = prefs(context);
        boolean firstLaunch = !sp.getBoolean("launched", false);
        sp.edit().putBoolean("launched", true).apply();
        if (conversionListener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("af_status", "Organic");
            data.put("is_first_launch", firstLaunch);
            conversionListener.onConversionDataSuccess(data);
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        loggedEvents.add(new Event(eventName, eventValues));
    }

    /**
     * The install's id, made on first use: install time in ms, a dash and 19 random digits.
     */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences sp = prefs(context);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            StringBuilder sb = new StringBuilder().append(System.currentTimeMillis()).append('-');
            Random random = new Random();
            for (int i = 0; i < 19; i++) {
                sb.append(i == 0 ? 1 + random.nextInt(9) : random.nextInt(10));
            }
            uid = sb.toString();
            sp.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
    }

    public static class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }
}
