/*
 * Static getters for this install: package name, version name, Android ID and the stored server
 * user ID. The version and Android ID fall back to an empty string when the system has none, and
 * the user ID does when none is stored.
 */
package com.zenviza.game.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.zenviza.game.common.utils.JLog;

/**
 * What the app and the game's server know about this install.
 */
public class JAppInfo {
    // the key JInitModel stores the server's userId under
    public static final String UserIdKey = "j_userId";
    private static final String TAG = "JAppInfo";

    public static String getBundleId(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            JLog.e(TAG, "getAppVersion " + e);
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * JSPUtils is bound first because its getters read the preferences that init sets; calling
     * init again only rebinds the same file.
     */
    public static String getJUserId(Context context) {
        JSPUtils.getInstance().init(context);
        return JSPUtils.getInstance().getString(UserIdKey, "");
    }
}
