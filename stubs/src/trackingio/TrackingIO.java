/*
 * Stand-in for the Reyun TrackingIO analytics SDK, which no registry serves. It keeps the events
 * it is sent in memory where a test can read them, logs them, and gives a device id made once per
 * install and kept in its own preferences.
 */
package trackingio;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TrackingIO {
    private static final String TAG = "TrackingIO";

    /** One event as it was sent. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> params;

        Event(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }
    }

    /** Every event sent, oldest first. */
    public static final List<Event> events = new CopyOnWriteArrayList<>();

    private static Context context = null;
    private static String appKey = null;

    private TrackingIO() { }

    public static void init(Context ctx, String key) {
        context = ctx.getApplicationContext();
        appKey = key;
        Log.d(TAG, "init appKey = " + key + ", deviceId = " + deviceId());
    }

    /** The app key of the last init, or null before init. */
    public static String appKey() {
        return appKey;
    }

    public static void track(String name, Map<String, ?> params) {
        Map<String, Object> copy = new HashMap<>();
        if (params != null) {
            copy.putAll(params);
        }
        events.add(new Event(name, copy));
        Log.d(TAG, "track " + name + " " + copy);
    }

    /** The device id of this install, or null before init, as there is nowhere to keep it. */
    public static String deviceId() {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("trackingio_stub", Context.MODE_PRIVATE);
        synchronized (TrackingIO.class) {
            String id = prefs.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("device_id", id).commit();
            }
            return id;
        }
    }
}
