// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): records the logged events.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {

    /** Every logged event in order: name and parameters. */
    public static final List<Event> loggedEvents = Collections.synchronizedList(new ArrayList<Event>());
    private static FirebaseAnalytics sInstance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /**
     * Only records the event in memory, whereas Firebase Analytics uploads it and drops events
     * with invalid names.
     */
    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new Event(name, params));
    }

    public static class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
