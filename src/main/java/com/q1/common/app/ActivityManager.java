/*
 * Tracks live activities through Application lifecycle callbacks that init registers. It keeps
 * them in a list ordered by the last one created or resumed, with the newest at the end, and
 * removes destroyed ones. finishActivity works on a snapshot of that list so callbacks fired by
 * finishing cannot change it mid-loop. Nothing is tracked until init has registered the callbacks.
 */
package com.q1.common.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过 Application 的生命周期回调记录存活的 Activity
 */
public class ActivityManager {

    private static volatile ActivityManager sInstance;

    private final List<Activity> activities = new ArrayList<>();
    private Application application;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (null == sInstance) {
            synchronized (ActivityManager.class) {
                if (null == sInstance) {
                    sInstance = new ActivityManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Ignores null and a repeat of the same application; a different application replaces the old
     * registration, so the callbacks stay registered on one application at a time.
     */
    public synchronized void init(Application application) {
        if (application == null || this.application == application) {
            return;
        }
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(callbacks);
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * 关闭指定类型的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        List<Activity> copy;
        synchronized (activities) {
            copy = new ArrayList<>(activities);
        }
        for (Activity activity : copy) {
            // Matches the exact class only, so subclasses of cls stay open; activities already
            // finishing are skipped.
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Creation counts as resuming, so an activity is tracked even before its first
            // onResume.
            onActivityResumed(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // 当前 Activity 放在末尾
            synchronized (activities) {
                activities.remove(activity);
                activities.add(activity);
            }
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

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                activities.remove(activity);
            }
        }
    };
}
