package com.zenviza.game.data;

import android.app.Activity;

import com.zenviza.game.common.JAppInfo;
import com.zenviza.game.common.utils.JLog;
import com.zenviza.game.data.rangersapplog.JDataAppLogAdapter;
import com.zenviza.game.data.reyun.JDataReyunAdapter;
import com.zenviza.game.data.thinkingdata.JDataThinkingAdapter;

/**
 * Entry point of the analytics: the three adapters exist from class load, so they can be called
 * at any time; initDataSDK starts their SDKs.
 */
public class JDataManager {
    private static final String TAG = "JDataManager";

    public static final JDataThinkingAdapter thinking = JDataThinkingAdapter.getInstance();
    public static final JDataReyunAdapter reyun = JDataReyunAdapter.getInstance();
    public static final JDataAppLogAdapter applog = JDataAppLogAdapter.getInstance();

    public interface JDataListener {
        void end();
    }

    // 初始化数统计sdk：数数、热云、巨量，完成后回调 end
    public static void initDataSDK(Activity activity, JDataConfig config, JDataListener listener) {
        JLog.d(TAG, "初始化数据统计sdk");
        thinking.init(activity, config.thinkingAppID);
        reyun.init(activity, config.trackingIOAppKey);
        applog.init(activity, config.applogAppKey, JAppInfo.getJUserId(activity));
        listener.end();
    }
}
