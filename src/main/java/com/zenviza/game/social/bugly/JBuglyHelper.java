package com.zenviza.game.social.bugly;

import android.app.Activity;

import com.gallevel.pksbd.BuildConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.zenviza.game.common.network.JAddressList;
import com.zenviza.game.common.utils.JLog;

/**
 * Starts Bugly crash reporting. Reports go to the game's own server (JAddressList), set before
 * the SDK starts.
 */
public class JBuglyHelper {
    private static final String TAG = "JBuglyHelper";

    public static class InitConfig {
        public String appid;
    }

    public static void init(Activity activity, InitConfig config) {
        String url = JAddressList.HTTP + JAddressList.HOST + "/bugly/upload";
        JLog.d(TAG, "bugly init appid = " + config.appid + " url = " + url);
        CrashReport.setServerUrl(url);
        CrashReport.initCrashReport(activity.getApplicationContext(), config.appid, BuildConfig.DEBUG);
    }
}
