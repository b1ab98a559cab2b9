package com.zenviza.game.common.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Small helpers: class lookup for the store adapters, debug flag, map to JSON, thread and time.
 */
public class JUtils {
    private static final String TAG = "JUtils";

    /**
     * The class pkg + "." + cls, or null when it is not there.
     */
    public static Class checkClsExist(String pkg, String cls) {
        try {
            return Class.forName(pkg + "." + cls);
        } catch (ClassNotFoundException e) {
            JLog.w(TAG, "class not found: " + pkg + "." + cls);
            return null;
        }
    }

    // the app's debuggable flag
    public static boolean isDebug(Activity activity) {
        return (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // null gives an empty object
    public static JSONObject mapToJsonObject(Map<String, ?> map) {
        JSONObject json = new JSONObject();
        if (map == null) {
            return json;
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            try {
                json.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            } catch (JSONException e) {
                JLog.e(TAG, "mapToJsonObject " + entry.getKey() + ": " + e);
            }
        }
        return json;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // milliseconds
    public static long getTimeStameLong() {
        return System.currentTimeMillis();
    }
}
