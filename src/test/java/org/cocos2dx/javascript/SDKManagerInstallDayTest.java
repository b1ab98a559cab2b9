/*
 * Checks SDKManager's install-day bookkeeping and its network check on a created activity. The
 * install time is kept under s_is_first_open_time, a second setInstallTime leaves a stored time
 * alone, and days are counted in whole days since it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.zenviza.game.JTestSupport;
import com.zenviza.game.common.JSPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerInstallDayTest {
    private Activity activity;

    @Before
    public void setUp() {
        JTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void installTimeIsStoredOnceAndDaysCountFromIt() {
        // The first call stores now, so the day count is 0.
        SDKManager.setInstallTime(activity);
        long first = SDKManager.getInstallTime();
        assertEquals(0, SDKManager.getCurrentDaySinceInstall());

        // Two days and one second back, the count comes out as 2.
        long twoDaysAgo = first - 2 * SDKManager.getNormalOneDayMillis() - 1000;
        JSPUtils.getInstance().putLong("s_is_first_open_time", twoDaysAgo);
        SDKManager.setInstallTime(activity); // a later consent keeps the first time
        assertEquals(twoDaysAgo, SDKManager.getInstallTime());
        assertEquals(2, SDKManager.getCurrentDaySinceInstall());
    }

    @Test
    public void networkCheckFollowsTheActiveNetwork() {
        SDKManager.getInstance().setActivity(activity);
        assertTrue(SDKManager.getInstance().isNetworkAvailable());

        // With no active network info, the check reports no network.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(SDKManager.getInstance().isNetworkAvailable());
    }
}
