/*
 * Checks that `JDataManager.initDataSDK` starts the ThinkingAnalytics, TrackingIO and AppLog SDKs
 * with the keys from `JDataConfig` and hands AppLog the stored user id. It also checks that AppLog
 * logs an install-method register event and that the end callback runs exactly once. `setUp`
 * resets shared state and clears `AppLog.events`, so index 0 is the first event of this test.
 */
package com.zenviza.game.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.bytedance.applog.AppLog;
import com.zenviza.game.JTestSupport;
import com.zenviza.game.common.JAppInfo;
import com.zenviza.game.common.JSPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import thinkingdata.ThinkingAnalytics;
import trackingio.TrackingIO;

@RunWith(RobolectricTestRunner.class)
public class JDataManagerTest {
    @Before
    public void setUp() throws Exception {
        JTestSupport.reset();
        AppLog.events.clear();
    }

    @Test
    public void initStartsTheThreeSdksThenCallsEndOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The user id is stored before init, because init reads it from `JSPUtils` and passes it
        // to AppLog.
        JSPUtils.getInstance().putString(JAppInfo.UserIdKey, "u42");
        JDataConfig config = new JDataConfig();
        config.thinkingAppID = "td-test";
        config.trackingIOAppKey = "ry-test";
        config.applogAppKey = "al-test";
        // A one-element array acts as a mutable counter the lambda can increment.
        int[] ends = {0};

        JDataManager.initDataSDK(activity, config, () -> ends[0]++);

        assertEquals(1, ends[0]);
        assertEquals("td-test", ThinkingAnalytics.appId());
        assertEquals("ry-test", TrackingIO.appKey());
        assertEquals("al-test", AppLog.getAppId());
        assertEquals("u42", AppLog.getUserUniqueID());
        assertEquals("register", AppLog.events.get(0).name);
        assertEquals("install", AppLog.events.get(0).params.optString("method"));
        assertNotNull(JDataManager.reyun.deviceID());
        assertNotNull(JDataManager.thinking.distinctId());
        // Two calls must return the same AppLog device id, so the value is stable between reads.
        assertEquals(JDataManager.applog.applogDid(), JDataManager.applog.applogDid());
    }
}
