/*
 * Wraps the TrackingIO SDK in one shared instance: init starts the SDK once, and eventTracking and
 * deviceID pass straight through to TrackingIO.
 */
package com.zenviza.game.data.reyun;

import android.content.Context;

import com.zenviza.game.common.utils.JLog;

import java.util.Map;

import trackingio.TrackingIO;

/**
 * Lazily created singleton around the Reyun TrackingIO SDK.
 */
public class JDataReyunAdapter {
    private static final String TAG = "JDataReyunAdapter";
    private Boolean isInit = false;

    private JDataReyunAdapter() { }

    /**
     * The holder class loads only on the first getInstance call, and the JVM initialises a class
     * once, so exactly one instance is built then.
     */
    private static class SingletonHolder {
        private static JDataReyunAdapter instance = new JDataReyunAdapter();
    }

    public static JDataReyunAdapter getInstance() {
        return JDataReyunAdapter.SingletonHolder.instance;
    }

    public void init(Context context, String appkey) {
        JLog.d(TAG, "appkey = " + appkey);

        // A second init, even with another appkey, only logs the key and does not restart
        // TrackingIO.
        if (isInit) { // 已经初始化
            return;
        }
        isInit = true;

        TrackingIO.init(context, appkey);

        JLog.d(TAG, "初始化热云sdk完成");
    }

    public void eventTracking(String name, Map<String, Object> params) {
        JLog.d(TAG, "热云 上报 name = " + name + ", params = " + params);
        TrackingIO.track(name, params);
    }

    public String deviceID() {
        return TrackingIO.deviceId();
    }
}
