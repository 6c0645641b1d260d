/*
 * Tracks the activities that are created and not yet destroyed in the static ACTIVITIES list,
 * filled by the callbacks that register attaches to an Application. finishAllActivity then
 * finishes all of them. Every access locks on the list.
 */
package com.q1.sdk.apm.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities, so a crash can close them all.
 */
public class LifeCyclerCallback implements Application.ActivityLifecycleCallbacks {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new LifeCyclerCallback());
    }

    public static void finishAllActivity() {
        List<Activity> activities;
        synchronized (ACTIVITIES) {
            // The list is copied and cleared under the lock, and finish is called outside it, so
            // the lock is never held while activity code runs.
            activities = new ArrayList<>(ACTIVITIES);
            ACTIVITIES.clear();
        }
        for (Activity activity : activities) {
            try {
                // Activities already finishing are skipped, and an exception from one activity is
                // printed while the rest are still finished.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(activity);
        }
    }

    /**
     * Only creation and destruction change the list; the other lifecycle events are ignored.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
