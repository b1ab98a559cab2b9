/*
 * Stand-in for the bytedance AppLog analytics SDK, which no registry serves. It keeps what it is
 * sent (events, user id, header info) in memory where a test can read it, logs it, and gives a
 * device id made once per install and kept in its own preferences.
 */
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLog {
    private static final String TAG = "AppLog";

    /** One event as it was sent. */
    public static final class Event {
        public final String name;
        public final JSONObject params;

        Event(String name, JSONObject params) {
            this.name = name;
            this.params = params;
        }
    }

    /** Every event sent, oldest first. */
    public static final List<Event> events = new CopyOnWriteArrayList<>();
    /** Header info set with setHeaderInfo. */
    public static final Map<String, Object> headerInfo = new HashMap<>();

    private static Context context = null;
    private static InitConfig config = null;
    private static String userUniqueId = null;

    private AppLog() { }

    public static void init(Context ctx, InitConfig initConfig) {
        context = ctx.getApplicationContext();
        config = initConfig;
        log("init " + initConfig);
    }

    /** The app id of the last init, or null before init. */
    public static String getAppId() {
        return config == null ? null : config.getAppId();
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        log("user unique id = " + id);
    }

    public static String getUserUniqueID() {
        return userUniqueId;
    }

    public static void setHeaderInfo(HashMap<String, Object> info) {
        synchronized (headerInfo) {
            if (info != null) {
                headerInfo.putAll(info);
            }
        }
        log("header info = " + info);
    }

    public static void onResume(Context ctx) {
        log("onResume " + ctx);
    }

    public static void onPause(Context ctx) {
        log("onPause " + ctx);
    }

    public static void onEventV3(String name, JSONObject params) {
        events.add(new Event(name, params == null ? new JSONObject() : params));
        log("event " + name + " " + params);
    }

    /** The device id of this install; throws before init, as there is nowhere to keep it. */
    public static String getDid() {
        if (context == null) {
            throw new IllegalStateException("AppLog is not initialised");
        }
        SharedPreferences prefs = context.getSharedPreferences("applog_stub", Context.MODE_PRIVATE);
        synchronized (AppLog.class) {
            String did = prefs.getString("did", null);
            if (did == null) {
                did = UUID.randomUUID().toString();
                prefs.edit().putString("did", did).commit();
            }
            return did;
        }
    }

    static void log(String msg) {
        if (config != null && config.getLogger() != null) {
            config.getLogger().log(msg, null);
        } else {
            Log.d(TAG, msg);
        }
    }
}
