/*
 * Singleton wrapper over one private preferences file, whose getters and putters only forward.
 * init must run before any of them, since sp stays null until then.
 */
package com.zenviza.game.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, kept in one SharedPreferences file. init binds it to the application of the
 * context it is given; every later init binds it again.
 */
public class JSPUtils {
    private static final String FILE_NAME = "j_sdk_sp";
    private static final JSPUtils instance = new JSPUtils();
    private SharedPreferences sp;

    private JSPUtils() {
    }

    public static JSPUtils getInstance() {
        return instance;
    }

    public void init(Context context) {
        Context app = context.getApplicationContext();
        // Falls back to the given context when it has no application context.
        sp = (app != null ? app : context).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but sp returns the new value right away.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
