/*
 * Tests the real-name form, the anti-addiction screen for minors, the play-time heartbeat and the
 * three outcomes of the async status check. `setUp` stores the consent flag, so `launch` goes
 * straight through the start chain to the form, and it clears the recorded analytics events and
 * user properties. Tests read stored results with `stored()`. Some point `JAddressList.HOST` at a
 * throwaway server that returns a fixed answer.
 */
package com.zenviza.game.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.zenviza.game.JTestSupport;
import com.zenviza.game.common.JSPUtils;
import com.zenviza.game.common.JShareprefUtils;
import com.zenviza.game.common.network.JAddressList;
import com.zenviza.game.social.activity.JAntiAddictionActivity;
import com.zenviza.game.social.activity.JRealNameAuthActivity;

import gameserver.GameServer;
import launcher.GameHost;
import thinkingdata.ThinkingAnalytics;

import org.cocos2dx.javascript.SDKManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JRealNameHeartTest {
    private static final String ADULT_ID = "110101199003071233";
    private static final String MINOR_ID = "110101201801011235";
    private GameServer server;
    private final GameHost host = new GameHost();

    @Before
    public void setUp() {
        JTestSupport.reset();
        server = JTestSupport.startServer();
        JSPUtils.getInstance().putString("privacyyorn", "y"); // a later run: consent already given
        ThinkingAnalytics.events.clear();
        ThinkingAnalytics.userProperties.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JRealNameAuthActivity launchToForm() {
        host.launch();
        // The launch runs the whole start chain before the form opens, so this waits longer than
        // the other steps.
        host.pumpUntil(() -> host.find(JRealNameAuthActivity.class) != null, 10000);
        return host.find(JRealNameAuthActivity.class);
    }

    /**
     * Fills the name and ID fields and clicks submit, then steps the looper once so the work
     * posted by the click runs.
     */
    private void submit(JRealNameAuthActivity form, String name, String id) {
        ((EditText) form.findViewById(R.id.jy_et_binding_identity_username)).setText(name);
        ((EditText) form.findViewById(R.id.jy_et_binding_identity_id)).setText(id);
        form.findViewById(R.id.jy_btn_binding_identity_success).performClick();
        host.step();
    }

    private static String stored(String key) {
        return JSPUtils.getInstance().getString(key, "");
    }

    @Test
    public void unverifiedDeviceGetsFormThatPassesAnAdult() {
        JRealNameAuthActivity form = launchToForm();
        assertEquals(View.INVISIBLE, form.findViewById(R.id.j_close_btn).getVisibility()); // rnlevel "1"
        // An empty name, and an ID of only a space, each give a toast, and the form stays open.
        submit(form, "", ADULT_ID);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        submit(form, "张三", " ");
        assertEquals("请输入身份证", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // An adult ID closes the form, stores "y" for both status and adult, and logs the
        // real-name event. It also creates the heartbeat manager.
        submit(form, "张三", ADULT_ID);
        host.pumpUntil(() -> host.find(JRealNameAuthActivity.class) == null, 5000);
        assertEquals("y", stored("real_status"));
        assertEquals("y", stored("real_adult"));
        assertTrue(ThinkingAnalytics.events.stream().anyMatch(e -> e.name.equals("s_user_realname")));
        assertNotNull(JSocialHeart.getInstance().manager);
    }

    @Test
    public void minorGetsAntiAddictionScreenWhoseButtonEndsTheGame() {
        // A minor's ID stores "n" for adult and opens the anti-addiction screen. Back is ignored
        // there, and its exit button ends the game.
        submit(launchToForm(), "李四", MINOR_ID);
        host.pumpUntil(() -> host.find(JAntiAddictionActivity.class) != null, 5000);
        assertEquals("n", stored("real_adult"));
        JAntiAddictionActivity anti = host.find(JAntiAddictionActivity.class);
        anti.onBackPressed();
        assertFalse(anti.isFinishing());
        anti.findViewById(R.id.j_anti_addiction_exit_btn).performClick();
        host.pumpUntil(() -> host.top() == null, 5000); // the game ends with it
    }

    @Test
    public void storedStyleShowsCloseButtonThatReportsUnverified() {
        server.setRnlevel("0"); // SDKManager asks for style 1; the stored style wins
        View close = launchToForm().findViewById(R.id.j_close_btn);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Closing without submitting reports "false" as a user property, stores "n", and starts no
        // heartbeat manager.
        close.performClick();
        host.pumpUntil(() -> host.find(JRealNameAuthActivity.class) == null, 5000);
        assertEquals("false", ThinkingAnalytics.userProperties.get("s_user_realname"));
        assertEquals("n", stored("real_status"));
        assertNull(JSocialHeart.getInstance().manager);
    }

    @Test
    public void heartbeatAsksServerAfterFiveMinutesOfPlay() {
        submit(launchToForm(), "张三", ADULT_ID);
        host.pumpUntil(() -> host.find(JRealNameAuthActivity.class) == null, 5000);
        server.stop();
        // A restarted server has no record of this device, so the heartbeat's check sends the
        // player back to the form.
        server = JTestSupport.startServer(); // a server that has no check of this device
        Activity game = host.top();

        host.advance(Duration.ofSeconds(240));
        assertEquals(240, JShareprefUtils.getLong(game, JShareprefUtils.CUMULATIVE_TIME, 0));
        // While paused, time is not counted: 120 s pass and the total stays at 240.
        SDKManager.getInstance().onPause();
        host.advance(Duration.ofSeconds(120));
        assertEquals(240, JShareprefUtils.getLong(game, JShareprefUtils.CUMULATIVE_TIME, 0));
        SDKManager.getInstance().onResume();
        // 240 + 60 = 300 s, five minutes of play. The heartbeat asks the server, resets the
        // counter to 0 and, getting no verification, opens the form again.
        host.advance(Duration.ofSeconds(60));
        assertEquals(0, JShareprefUtils.getLong(game, JShareprefUtils.CUMULATIVE_TIME, 0));
        host.pumpUntil(() -> host.find(JRealNameAuthActivity.class) != null, 5000);
    }

    // runs the async check against the game server, or against a server giving this answer
    private String check(Activity activity, String answer) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        http.createContext("/", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        // A null answer keeps the game server as the host. The throwaway server still starts,
        // serving "null", but receives no call.
        JAddressList.HOST = answer == null ? server.host() : "127.0.0.1:" + http.getAddress().getPort();
        String[] result = new String[1];
        // The callback's three values are joined as "check,real,adult". `waitFor` polls for up to
        // 5 s because the answer arrives asynchronously.
        new JRealName().getRealStatusAsync(activity, (check, real, adult) -> result[0] = check + "," + real + "," + adult);
        JTestSupport.waitFor(() -> result[0] != null, 5000);
        http.stop(0);
        return result[0];
    }

    @Test
    public void asyncCheckBranches() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the check switched off: nothing shown, the cache left as it was
        JSPUtils.getInstance().putString("real_status", "y");
        server.setRealnameOpen(false);
        // With the check off, the result is "false" for check and "true" for real (from the cached
        // "y") and for adult, and the cache is left untouched.
        assertEquals("false,true,true", check(activity, null));
        assertEquals("y", stored("real_status"));
        // an answer without the status: the cached status answers, the adult flag unread
        assertEquals("true,true,false", check(activity, "{\"status\":\"0\",\"message\":\"busy\"}"));
        assertEquals("", stored("real_adult"));
        // a verified minor who may play now: reported, no anti-addiction screen
        assertEquals("true,true,false", check(activity,
                "{\"status\":\"1\",\"data\":{\"is_open\":\"t\",\"is_real\":1,\"is_adult\":0,\"is_fcm\":0}}"));
        assertEquals("n", stored("real_adult"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
