package com.zenviza.game.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The heartbeat's play-time counter, in a file of its own so that clear wipes only the counter.
 */
public class JShareprefUtils {
    public static final String CUMULATIVE_TIME = "cumulative_time";
    private static final String FILE_NAME = "j_sdk_heart";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
