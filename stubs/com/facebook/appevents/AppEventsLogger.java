// Stand-in for Facebook App Events (com.facebook.appevents.AppEventsLogger): records the logged events.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This stub only keeps events in the static loggedEvents list and ignores the context, unlike the
 * Facebook SDK, which sends events to Facebook.
 */
public class AppEventsLogger {

    /** Every logged event in order, from all loggers. */
    public static final List<Event> loggedEvents = Collections.synchronizedList(new ArrayList<Event>());

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /** Logs the app activation event. */
    public static void activateApp(Application application) {
        loggedEvents.add(new Event("fb_mobile_activate_app", null, new Bundle()));
    }

    public void logEvent(String eventName, Bundle parameters) {
        loggedEvents.add(new Event(eventName, null, parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        loggedEvents.add(new Event(eventName, valueToSum, parameters));
    }

    public static class Event {
        public final String name;
        public final Double valueToSum;
        public final Bundle parameters;

        Event(String name, Double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters;
        }
    }
}
