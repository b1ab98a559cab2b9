/*
 * Checks which analytics events EventManager sends for a given bundle id, level and day, reading
 * them back from AppLog.events and TrackingIO.events after setUp clears both. "This build" is a
 * plain created Activity with the app's own package name. Another build is a BundleActivity whose
 * package name is whatever build() last set.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.zenviza.game.JTestSupport;
import com.zenviza.game.common.JSPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.stream.Collectors;

import trackingio.TrackingIO;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {
    /** An activity of another build: it answers the bundle id the test gives it. */
    public static class BundleActivity extends Activity {
        /**
         * Read at each getPackageName call, so every BundleActivity answers the bundle last passed
         * to build().
         */
        static String bundle;

        @Override
        public String getPackageName() {
            return bundle;
        }
    }

    private Activity app;

    @Before
    public void setUp() {
        JTestSupport.reset();
        AppLog.events.clear();
        TrackingIO.events.clear();
        app = Robolectric.buildActivity(Activity.class).create().get();
    }

    private static Activity build(String bundle) {
        BundleActivity.bundle = bundle;
        // The activity is only built, not created; the tests use it only for its package name.
        return Robolectric.buildActivity(BundleActivity.class).get();
    }

    private static String applogNames() {
        // Event names are joined in send order, e.g. "usr_act_main_guid,usr_data_game_1".
        return AppLog.events.stream().map(e -> e.name).collect(Collectors.joining(","));
    }

    @Test
    public void guideAndLevelEventsReachAppLogOnThisBuild() {
        EventManager.xinshouyindao_applog_bid1(app);
        EventManager.wancheng1_15ju_applog_bid1(app, 1);

        assertEquals("usr_act_main_guid,usr_data_game_1", applogNames());
    }

    @Test
    public void onlyListedLevelsOfThisBundleAreSent() {
        // Level 10 is sent on this build, level 6 is not, and level 10 under the other bundle is
        // not sent either, which leaves one event.
        EventManager.wancheng1_15ju_applog_bid1(app, 10);
        EventManager.wancheng1_15ju_applog_bid1(app, 6);
        EventManager.wancheng1_15ju_applog_bid1(build("com.uzurac.cxgesnxgq"), 10);

        assertEquals("usr_data_game_10", applogNames());
    }

    @Test
    public void reyunFirstDayEventOnlyForItsBundleOnInstallDay() {
        // Stores the install time as now, so today counts as day 0.
        SDKManager.setInstallTime(app);
        Activity other = build("com.ezzvs.ixgrbvs");
        // This build's bundle gets nothing. The other bundle sends at level 7, not at level 6, so
        // exactly one event comes out.
        EventManager.shouriwancheng8ju_reyun_bid4(app, 7);
        EventManager.shouriwancheng8ju_reyun_bid4(other, 6);
        EventManager.shouriwancheng8ju_reyun_bid4(other, 7);

        assertEquals(1, TrackingIO.events.size());
        assertEquals("event_1", TrackingIO.events.get(0).name);
        assertEquals("0", TrackingIO.events.get(0).params.get("param1"));
        // Level 7 gives param2 "8".
        assertEquals("8", TrackingIO.events.get(0).params.get("param2"));

        // Moving the install time two days back makes today no longer the install day, so the next
        // call sends nothing.
        JSPUtils.getInstance().putLong("s_is_first_open_time",
                System.currentTimeMillis() - 2 * SDKManager.getNormalOneDayMillis());
        EventManager.shouriwancheng8ju_reyun_bid4(other, 7);
        assertEquals(1, TrackingIO.events.size());
    }

    @Test
    public void ecpmAverageSentOnlyAtThreeInsertsAndAverage5000() {
        Activity other = build("com.fkii.kki");
        // The insert count lives in the j_sdk_sp preferences, not in JSPUtils.
        RuntimeEnvironment.getApplication().getSharedPreferences("j_sdk_sp", Context.MODE_PRIVATE)
                .edit().putInt("j_ipu_insert_num", 3).commit();
        // With 3 inserts, 14999 / 3 = 4999, which is below 5000, so no event is sent.
        JSPUtils.getInstance().putLong("pre_ecpm_num", 14999);
        EventManager.shouriwanchen8ju_reyun_bid31(other, 0);
        assertTrue(TrackingIO.events.isEmpty());

        JSPUtils.getInstance().putLong("pre_ecpm_num", 15002);
        // 15002 / 3 = 5000 by integer division, which sends event_13 with ecpm_average 5000.
        EventManager.shouriwanchen8ju_reyun_bid31(other, 0);
        assertEquals("event_13", TrackingIO.events.get(0).name);
        assertEquals(5000L, TrackingIO.events.get(0).params.get("ecpm_average"));

        RuntimeEnvironment.getApplication().getSharedPreferences("j_sdk_sp", Context.MODE_PRIVATE)
                .edit().putInt("j_ipu_insert_num", 4).commit();
        // At 4 inserts the event is not sent again.
        EventManager.shouriwanchen8ju_reyun_bid31(other, 0);
        assertEquals(1, TrackingIO.events.size());
    }
}
