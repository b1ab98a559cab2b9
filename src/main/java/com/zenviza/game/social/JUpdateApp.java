/*
 * Holds the latest server version and download address in static fields and compares that version
 * with the app's.
 */
package com.zenviza.game.social;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the server's version answer (newVersion, apkUrl) for the update check and the download.
 */
public class JUpdateApp {
    private static String newVersion = "";
    private static String apkUrl = "";

    public interface Listener {
        void isNeedUpdate(Boolean need);
    }

    public interface Listener3 {
        void isShowResult(Boolean isShow);
    }

    //保存服务器返回的版本信息
    public static void saveVersion(JSONObject data) throws JSONException {
        // If apkUrl is missing, the exception comes after newVersion is already replaced, and
        // apkUrl keeps its older value.
        newVersion = data.getString("newVersion");
        apkUrl = data.getString("apkUrl");
    }

    public static String getApkUrl() {
        return apkUrl;
    }

    //服务器版本是否高于当前版本，按点分的数字逐段比较，缺少的段按0计
    public static boolean isNewer(String appVersion) {
        String[] server = newVersion.split("\\.");
        String[] app = appVersion.split("\\.");
        // Walks to the end of the longer list: "1.2" against "1.2.0" stays equal and gives false,
        // while "1.10" against "1.9.5" gives true at the second part because 10 > 9.
        for (int i = 0; i < Math.max(server.length, app.length); i++) {
            int s = i < server.length ? toNumber(server[i]) : 0;
            int a = i < app.length ? toNumber(app[i]) : 0;
            if (s != a) {
                return s > a;
            }
        }
        return false;
    }

    private static int toNumber(String part) {
        // Non-digits are dropped, so "3-beta" counts as 3 and an empty part as 0; before
        // saveVersion every part is 0 and the answer is false.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
