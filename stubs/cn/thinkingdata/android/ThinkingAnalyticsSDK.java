// Stand-in for the ThinkingData analytics SDK (plain analytics stand-in): records every event and user property it is given, sends nothing.
package cn.thinkingdata.android;

import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * One analytics instance per app id. Events and user properties stay in memory, where a caller
 * can read them back with {@link #getEvents()} and {@link #getUserProperties()}.
 */
public class ThinkingAnalyticsSDK {

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_CRASH
    }

    public interface DynamicSuperPropertiesTracker {
        JSONObject getDynamicSuperProperties();
    }

    /**
     * One tracked event as the SDK would send it: name, merged properties, time and ids.
     */
    public static class Event {
        public final String name;
        public final JSONObject properties;
        public final long time;
        public final String distinctId;
        public final String accountId;

        Event(String name, JSONObject properties, long time, String distinctId, String accountId) {
            this.name = name;
            this.properties = properties;
            this.time = time;
            this.distinctId = distinctId;
            this.accountId = accountId;
        }
    }

    private static final Map<String, ThinkingAnalyticsSDK> sInstances = new HashMap<>();
    private static volatile long sTimeOffset;

    private final TDConfig mConfig;
    /**
     * In this stub the device id is a new random UUID per instance and per run; the real SDK keeps
     * its device id across launches.
     */
    private final String mDeviceId = UUID.randomUUID().toString();
    private String mDistinctId = mDeviceId;
    private String mAccountId;
    private JSONObject mSuperProperties = new JSONObject();
    private final JSONObject mUserProperties = new JSONObject();
    private final List<Event> mEvents = new ArrayList<>();
    private DynamicSuperPropertiesTracker mDynamicTracker;

    private ThinkingAnalyticsSDK(TDConfig config) {
        mConfig = config;
    }

    /**
     * Returns the instance of the config's app id, creating it on first use.
     */
    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        if (config == null) {
            return null;
        }
        synchronized (sInstances) {
            ThinkingAnalyticsSDK instance = sInstances.get(config.getAppId());
            if (instance == null) {
                instance = new ThinkingAnalyticsSDK(config);
                sInstances.put(config.getAppId(), instance);
            }
            return instance;
        }
    }

    /**
     * Corrects the event time by the given server time (ms).
     */
    public static void calibrateTime(long timestamp) {
        sTimeOffset = timestamp - System.currentTimeMillis();
    }

    public synchronized void identify(String distinctId) {
        if (distinctId != null && distinctId.length() > 0) {
            mDistinctId = distinctId;
        }
    }

    public synchronized void login(String accountId) {
        mAccountId = accountId;
    }

    public synchronized void logout() {
        mAccountId = null;
    }

    public synchronized String getDistinctId() {
        return mDistinctId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * This stub fills in only device id, OS, OS version, model, zone offset and bundle id; the
     * real SDK's preset properties carry more, such as screen size and network type.
     */
    public TDPresetProperties getPresetProperties() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("#device_id", mDeviceId);
            properties.put("#os", "Android");
            properties.put("#os_version", Build.VERSION.RELEASE);
            properties.put("#device_model", Build.MODEL);
            properties.put("#zone_offset", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0);
            if (mConfig.getContext() != null) {
                properties.put("#bundle_id", mConfig.getContext().getPackageName());
            }
        } catch (JSONException ignore) {
        }
        return new TDPresetProperties(properties);
    }

    public synchronized void setSuperProperties(JSONObject superProperties) {
        if (superProperties != null) {
            merge(mSuperProperties, superProperties);
        }
    }

    public synchronized void unsetSuperProperty(String name) {
        mSuperProperties.remove(name);
    }

    public synchronized void clearSuperProperties() {
        mSuperProperties = new JSONObject();
    }

    public synchronized JSONObject getSuperProperties() {
        return copy(mSuperProperties);
    }

    public synchronized void setDynamicSuperPropertiesTracker(DynamicSuperPropertiesTracker tracker) {
        mDynamicTracker = tracker;
    }

    // The stand-in sends nothing, so there is no automatic tracking or third-party sharing to switch on.
    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
    }

    public void enableThirdPartySharing(int types) {
    }

    /**
     * Records the event with the super properties, then the dynamic ones, then its own on top.
     */
    public void track(String eventName, JSONObject properties) {
        DynamicSuperPropertiesTracker tracker;
        synchronized (this) {
            tracker = mDynamicTracker;
        }
        // The tracker is called outside the lock: it may call back into this instance.
        JSONObject dynamic = tracker != null ? tracker.getDynamicSuperProperties() : null;
        synchronized (this) {
            JSONObject all = copy(mSuperProperties);
            if (dynamic != null) {
                merge(all, dynamic);
            }
            if (properties != null) {
                merge(all, properties);
            }
            mEvents.add(new Event(eventName, all, System.currentTimeMillis() + sTimeOffset, mDistinctId, mAccountId));
        }
    }

    public synchronized void user_set(JSONObject properties) {
        if (properties != null) {
            merge(mUserProperties, properties);
        }
    }

    public synchronized void user_setOnce(JSONObject properties) {
        if (properties == null) {
            return;
        }
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!mUserProperties.has(key)) {
                put(mUserProperties, key, properties.opt(key));
            }
        }
    }

    public synchronized void user_add(String property, Number value) {
        if (property == null || value == null) {
            return;
        }
        Object old = mUserProperties.opt(property);
        Number sum;
        if (old instanceof Number) {
            Number n = (Number) old;
            boolean integral = !(n instanceof Double || n instanceof Float || value instanceof Double || value instanceof Float);
            // The stub sums into its in-memory profile, as a long unless either side is a Double
            // or Float, e.g. 3 + 2 gives 5L; the real SDK sends a user_add operation and the sum
            // is made on its server.
            sum = integral ? (Number) (n.longValue() + value.longValue()) : (Number) (n.doubleValue() + value.doubleValue());
        } else {
            sum = value;
        }
        put(mUserProperties, property, sum);
    }

    public synchronized void user_append(JSONObject properties) {
        if (properties == null) {
            return;
        }
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray list = mUserProperties.optJSONArray(key);
            if (list == null) {
                list = new JSONArray();
            }
            Object value = properties.opt(key);
            if (value instanceof JSONArray) {
                JSONArray values = (JSONArray) value;
                for (int i = 0; i < values.length(); i++) {
                    list.put(values.opt(i));
                }
            } else {
                list.put(value);
            }
            put(mUserProperties, key, list);
        }
    }

    /**
     * Every event tracked so far, oldest first.
     */
    public synchronized List<Event> getEvents() {
        return new ArrayList<>(mEvents);
    }

    /**
     * The user profile as built by user_set, user_setOnce, user_add and user_append.
     */
    public synchronized JSONObject getUserProperties() {
        return copy(mUserProperties);
    }

    private static void merge(JSONObject target, JSONObject source) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(target, key, source.opt(key));
        }
    }

    private static void put(JSONObject target, String key, Object value) {
        try {
            target.put(key, value);
        } catch (JSONException ignore) {
        }
    }

    private static JSONObject copy(JSONObject source) {
        JSONObject result = new JSONObject();
        merge(result, source);
        return result;
    }
}
