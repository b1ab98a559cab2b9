/*
 * Drives SDKManager's interstitial, reward, banner, native and splash calls under Robolectric.
 * Results are read from two places: ad views found in the activity's window by their text, and the
 * scripts handed to the game through Cocos2dxJavascriptJavaBridge, parsed by arg. Most tests run
 * only the private initAdSDK step, called by reflection on a fresh activity. The splash tests
 * instead run the full start chain through GameHost with the test game server. Shared static state
 * is cleared in setUp or restored in finally.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.zenviza.game.JTestSupport;
import com.zenviza.game.common.JSPUtils;
import com.zenviza.game.social.activity.JVersionUpdateActivity;

import adnetwork.AdService;
import gameserver.GameServer;
import launcher.GameHost;
import thinkingdata.ThinkingAnalytics;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerAdTest {
    /**
     * Set by start() or launch(); find() searches this activity's window.
     */
    private Activity activity;
    /**
     * Only launch() sets it, so it stays null after start() and tearDown checks for that.
     */
    private GameServer server;

    @Before
    public void setUp() {
        JTestSupport.reset();
        ThinkingAnalytics.events.clear();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** The game screen with the start chain's ads step run on it (a first open: no splash). */
    private SDKManager start() throws Exception {
        // The activity is resumed, so ads can attach views to its window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager sdk = SDKManager.getInstance();
        sdk.setActivity(activity);
        // initAdSDK is private; reflection runs just this step of the start chain.
        Method init = SDKManager.class.getDeclaredMethod("initAdSDK");
        init.setAccessible(true);
        init.invoke(sdk);
        return sdk;
    }

    /**
     * Returns the first view whose text matches, or null if none is shown.
     */
    private View find(String text) {
        ArrayList<View> out = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return out.isEmpty() ? null : out.get(0);
    }

    /**
     * Waits for the labelled ad and advances the main looper's clock by playedMillis as play time.
     * It then clicks the close view found among the label's parent's descendants.
     */
    private void close(String label, long playedMillis) {
        JTestSupport.waitFor(() -> find(label) != null, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(playedMillis));
        ArrayList<View> out = new ArrayList<>();
        ((View) find(label).getParent()).findViewsWithText(out, "关闭", View.FIND_VIEWS_WITH_TEXT);
        out.get(0).performClick();
    }

    /** What the script was last handed under name, waiting for it. */
    private static String call(String name) {
        // Polls up to 5 s for a script calling name and returns its argument.
        JTestSupport.waitFor(() -> arg(name) != null, 5000);
        return arg(name);
    }

    /**
     * Scans every script in order. i < 0 keeps the earlier value, so the last script containing
     * "name(" wins. JSONTokener reads the first value after the bracket, so
     * rewardCallback("reward") yields reward. An argument that isn't a JSON string fails the test
     * with that script as the message.
     */
    private static String arg(String name) {
        String value = null;
        for (String s : Cocos2dxJavascriptJavaBridge.scripts()) {
            int i = s.indexOf(name + "(");
            try {
                value = i < 0 ? value : (String) new JSONTokener(s.substring(i + name.length() + 1)).nextValue();
            } catch (Exception e) {
                throw new AssertionError(s, e);
            }
        }
        return value;
    }

    @Test
    public void interstitialLoadShowClose() throws Exception {
        SDKManager sdk = start();
        sdk.loadInsert();
        // Loading answers rewardCallback with the ad type.
        assertEquals("interstitial", call("rewardCallback"));
        sdk.showInsert("c1");
        // Closing after 0 ms still gives result 1 for an interstitial.
        close("插屏广告", 0);
        JSONObject r = new JSONObject(call("adCallback"));
        assertEquals("c1", r.getString("custom"));
        assertEquals("1", r.getString("result"));
        // The show is also recorded in the analytics events with state success.
        assertTrue(ThinkingAnalytics.events.stream().anyMatch(e -> "success".equals(e.properties.get("state"))));

        // Clearing the scripts keeps call() from returning the previous adCallback.
        Cocos2dxJavascriptJavaBridge.scripts().clear();
        sdk.loadInsert_NotFull();
        assertEquals("intersnotfull", call("intersnotfullCallback"));
        sdk.showInsert_Notfull("c5");
        assertEquals("c5", new JSONObject(call("adCallback")).getString("custom"));
    }

    @Test
    public void rewardPlayedThenClosedGivesOneAndBannerAgain() throws Exception {
        SDKManager sdk = start();
        sdk.loadReward();
        assertEquals("reward", call("rewardCallback"));
        sdk.showReward("own", "c2");
        // A full PLAY_MILLIS of play before the close earns result 1.
        close("激励视频广告", AdService.PLAY_MILLIS);
        JSONObject r = new JSONObject(call("adCallback"));
        assertEquals("c2", r.getString("custom"));
        assertEquals("1", r.getString("result"));
        // After the reward closes, the banner is shown again.
        JTestSupport.waitFor(() -> find("横幅广告") != null, 5000);
    }

    @Test
    public void showErrorAndEarlyCloseGiveZero() throws Exception {
        SDKManager sdk = start();
        sdk.showInsert("c3"); // nothing loaded
        JSONObject r = new JSONObject(call("adCallback"));
        assertEquals("c3", r.getString("custom"));
        assertEquals("0", r.getString("result"));

        Cocos2dxJavascriptJavaBridge.scripts().clear();
        sdk.loadReward();
        sdk.showReward("own", "c4");
        // Half the play time counts as an early close, which gives result 0.
        close("激励视频广告", AdService.PLAY_MILLIS / 2);
        assertEquals("0", new JSONObject(call("adCallback")).getString("result"));
    }

    @Test
    public void miStoreKeepsAMinuteBetweenInterstitials() throws Exception {
        // ApkStore is static, so finally puts VIVO back even if an assert fails.
        SDKArg.ApkStore = SDKArg.ApkStore_MI;
        try {
            SDKManager sdk = start();
            sdk.loadInsert();
            call("rewardCallback");
            sdk.showInsert("m1");
            close("插屏广告", 0);
            assertEquals("1", new JSONObject(call("adCallback")).getString("result"));
            Cocos2dxJavascriptJavaBridge.scripts().clear();
            sdk.loadInsert();
            call("rewardCallback");
            // lastShowAdTime is private; setting it fakes how long ago the last interstitial was
            // shown.
            Field closedAt = SDKManager.class.getDeclaredField("lastShowAdTime");
            closedAt.setAccessible(true);
            // 40 s ago is inside the 60 s gap.
            closedAt.set(sdk, System.currentTimeMillis() - 40000);
            sdk.showInsert("m2"); // within the minute: answered at once, no ad
            assertEquals("0", new JSONObject(call("adCallback")).getString("result"));
            assertNull(find("插屏广告"));
            // 61 s ago is past the gap, so the ad shows.
            closedAt.set(sdk, System.currentTimeMillis() - 61000);
            sdk.showInsert("m3");
            JTestSupport.waitFor(() -> find("插屏广告") != null, 5000);
        } finally {
            SDKArg.ApkStore = SDKArg.ApkStore_VIVO;
        }
    }

    @Test
    public void bannerShowAndHide() throws Exception {
        SDKManager sdk = start();
        sdk.showBanner();
        JTestSupport.waitFor(() -> find("横幅广告") != null, 5000);
        sdk.hiddenBanner();
        JTestSupport.waitFor(() -> find("横幅广告") == null, 5000);
    }

    /**
     * 400 x 900 dp at xxhdpi, which is density 3, gives a 1200 x 2700 px screen.
     */
    @Test
    @Config(qualifiers = "w400dp-h900dp-xxhdpi")
    public void nativePlacementRules() throws Exception {
        SDKManager sdk = start();
        // 300 px / density 3 = 100.
        assertEquals(100, sdk.pxtodip4(activity, 300));
        assertEquals(200, sdk.px2dip2(activity, 300)); // a density above 2 is halved
        sdk.showNative(300, 0, 0); // 2700 px high: logged as given
        assertTrue(ShadowLog.getLogsForTag("SDKManager").stream().anyMatch(l -> l.msg.equals("y_origin_dp = 300")));
    }

    /** The start-up chain as the program runs: consent given before, the server has a newer version. */
    private GameHost launch(boolean secondStart) throws Exception {
        // Only this path starts the server, and tearDown stops it.
        server = JTestSupport.startServer();
        server.publishVersion("9.9.9");
        JSPUtils.getInstance().putString("privacyyorn", "y");
        if (secondStart) {
            // A stored "notfirst" marks a second start, the case that gets a splash.
            JSPUtils.getInstance().putString("s_is_first_open", "notfirst");
        }
        GameHost host = new GameHost();
        activity = host.launch();
        host.advance(Duration.ofSeconds(3)); // at most the OAID wait
        // splashPlayStatusListener is private and is read by reflection through get().
        Field parked = SDKManager.class.getDeclaredField("splashPlayStatusListener");
        parked.setAccessible(true);
        // the server's answer comes while the splash is up: the update check waits for its close
        host.pumpUntil(() -> !secondStart || get(parked) != null, 5000);
        return host;
    }

    /**
     * Reads the field from the SDKManager singleton and turns the checked exception into a test
     * failure.
     */
    private static Object get(Field field) {
        try {
            return field.get(SDKManager.getInstance());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void splashOnSecondStartHoldsTheUpdateCheck() throws Exception {
        GameHost host = launch(true);
        // The splash is up and the update dialog has not opened.
        assertNotNull(find("开屏广告"));
        assertNull(host.find(JVersionUpdateActivity.class));
        // Advancing by SPLASH_MILLIS ends the splash, which releases the held check.
        host.advance(Duration.ofMillis(AdService.SPLASH_MILLIS));
        assertNull(find("开屏广告"));
        host.pumpUntil(() -> host.find(JVersionUpdateActivity.class) != null, 5000);
    }

    @Test
    public void splashSkippedOnFirstOpen() throws Exception {
        GameHost host = launch(false);
        // With no splash the dialog opens on its own.
        host.pumpUntil(() -> host.find(JVersionUpdateActivity.class) != null, 5000);
        assertNull(find("开屏广告"));
    }
}
