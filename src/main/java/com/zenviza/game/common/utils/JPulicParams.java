package com.zenviza.game.common.utils;

import android.content.Context;

import com.zenviza.game.common.JAppInfo;

/**
 * The public parameters sent with requests; the same answers as JAppInfo.
 */
public class JPulicParams {

    public static String getBundleId(Context context) {
        return JAppInfo.getBundleId(context);
    }

    public static String getAppVersion(Context context) {
        return JAppInfo.getAppVersion(context);
    }
}
