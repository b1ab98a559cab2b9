/*
 * Stand-in for the ThinkingData analytics SDK, which no registry serves. It keeps the events and
 * user properties it is sent in memory where a test can read them, logs them, and gives a
 * distinct id made once per install and kept in its own preferences.
 */
package thinkingdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ThinkingAnalytics {
    private static final String TAG = "ThinkingAnalytics";

    /** One event as it was sent. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> properties;

        Event(String name, Map<String, Object> properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    /** Every event sent, oldest first. */
    public static final List<Event> events = new CopyOnWriteArrayList<>();
    /** The user properties as last set. */
    public static final Map<String, Object> userProperties = new HashMap<>();

    private static Context context = null;
    private static String appId = null;

    private ThinkingAnalytics() { }

    public static void start(Context ctx, String id) {
        context = ctx.getApplicationContext();
        appId = id;
        Log.d(TAG, "start appId = " + id + ", distinctId = " + distinctId());
    }

    /** The app id of the last start, or null before start. */
    public static String appId() {
        return appId;
    }

    public static void track(String name, Map<String, ?> properties) {
        Map<String, Object> copy = new HashMap<>();
        if (properties != null) {
            copy.putAll(properties);
        }
        events.add(new Event(name, copy));
        Log.d(TAG, "track " + name + " " + copy);
    }

    public static void userSet(Map<String, ?> properties) {
        synchronized (userProperties) {
            userProperties.putAll(properties);
        }
        Log.d(TAG, "userSet " + properties);
    }

    /** The distinct id of this install, or null before start, as there is nowhere to keep it. */
    public static String distinctId() {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("thinkingdata_stub", Context.MODE_PRIVATE);
        synchronized (ThinkingAnalytics.class) {
            String id = prefs.getString("distinct_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("distinct_id", id).commit();
            }
            return id;
        }
    }
}
