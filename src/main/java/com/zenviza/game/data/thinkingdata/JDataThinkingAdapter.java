/*
 * Wraps the ThinkingData SDK in one shared instance built on the first getInstance call; init
 * starts the SDK once, and events, user properties and the distinct id go straight to
 * ThinkingAnalytics.
 */
package com.zenviza.game.data.thinkingdata;

import android.content.Context;

import com.zenviza.game.common.utils.JLog;

import java.util.HashMap;
import java.util.Map;

import thinkingdata.ThinkingAnalytics;

/**
 * Lazily created singleton around the ThinkingData SDK.
 */
public class JDataThinkingAdapter {
    private static final String TAG = "JDataThinkingAdapter";
    private Boolean isInit = false;

    private JDataThinkingAdapter() { }

    private static class SingletonHolder {
        private static JDataThinkingAdapter instance = new JDataThinkingAdapter();
    }

    public static JDataThinkingAdapter getInstance() {
        return JDataThinkingAdapter.SingletonHolder.instance;
    }

    public void init(Context context, String appId) {
        JLog.d(TAG, "appId = " + appId);

        // The flag is set before start is called, so later init calls, whatever appId they pass,
        // return here without touching the SDK.
        if (isInit) { // 已经初始化
            return;
        }
        isInit = true;

        ThinkingAnalytics.start(context, appId);

        JLog.d(TAG, "初始化数数sdk完成");
    }

    /**
     * Events are not held back until init runs; each call goes to ThinkingAnalytics.track at once.
     */
    public void eventTracking(String name, Map<String, Object> properties) {
        JLog.d(TAG, "数数 上报 name = " + name + ", properties = " + properties);
        ThinkingAnalytics.track(name, properties);
    }

    // 用户属性
    public void userSet(HashMap<String, Object> properties) {
        JLog.d(TAG, "数数 用户属性 = " + properties);
        ThinkingAnalytics.userSet(properties);
    }

    public String distinctId() {
        return ThinkingAnalytics.distinctId();
    }
}
