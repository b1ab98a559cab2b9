package com.zenviza.game.common;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenviza.game.common.utils.JLog;

/**
 * Device identifiers reported to the game's server.
 */
public class JDeviceInfo {
    private static final String TAG = "JDeviceInfo";

    // empty where the system refuses it
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            JLog.w(TAG, "getImei refused: " + e.getMessage());
            return "";
        }
    }

    // what JOAID obtained
    public static String getOaid(Context context) {
        JSPUtils.getInstance().init(context);
        return JSPUtils.getInstance().getString("j_oaid", "");
    }

    // the IMEI where there is one, else the OAID, else the Android ID
    public static String getJDid(Context context) {
        String id = getImei(context);
        if (TextUtils.isEmpty(id)) {
            id = getOaid(context);
        }
        if (TextUtils.isEmpty(id)) {
            id = JAppInfo.getAndroidId(context);
        }
        return id;
    }
}
