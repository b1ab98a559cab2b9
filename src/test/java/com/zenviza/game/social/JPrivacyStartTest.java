/*
 * Tests the consent-first start flow, the device-id fallback, the agreement `WebView` page and the
 * phone-state permission prompt. `results` records each listener callback as a string so the order
 * of calls can be compared. `launchAgreed` pre-stores "privacyyorn" as "y", waits for the game to
 * run and asserts that the first consent screen was never started. Every test starts from reset
 * state with a fresh server.
 */
package com.zenviza.game.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenviza.game.JTestSupport;
import com.zenviza.game.common.JSPUtils;
import com.zenviza.game.common.network.JAddressList;
import com.zenviza.game.social.activity.JPrivacyActivity;
import com.zenviza.game.social.activity.JPrivacyFristActivity;

import gameserver.GameServer;
import launcher.GameHost;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JPrivacyStartTest {
    private GameServer server;
    private final GameHost host = new GameHost();
    private final List<String> results = new ArrayList<>();
    /**
     * Each callback appends its name and value, so one `getAgree` call adds "privacy …" and then
     * "permission …".
     */
    private final JPrivacy.Listener listener = new JPrivacy.Listener() {
        public void result_privacy(Boolean result) {
            results.add("privacy " + result);
        }

        public void result_permission(Boolean result) {
            results.add("permission " + result);
        }
    };

    @Before
    public void setUp() {
        JTestSupport.reset();
        server = JTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AppActivity launchAgreed() {
        JSPUtils.getInstance().putString("privacyyorn", "y");
        AppActivity game = host.launch();
        host.pumpUntil(game::isGameRunning, 5000);
        // Every recorded start is checked, so even a consent screen that closed quickly would fail
        // the test.
        for (android.content.Intent i : host.started) {
            assertFalse(String.valueOf(i.getComponent()).contains("JPrivacyFristActivity"));
        }
        return game;
    }

    @Test
    public void firstStartShowsConsentAndAcceptingReachesGame() {
        // Without the stored flag, the first consent screen appears and the game stays stopped
        // until the user accepts.
        AppActivity game = host.launch();
        host.pumpUntil(() -> host.top() instanceof JPrivacyFristActivity, 5000);
        assertFalse(game.isGameRunning());
        // `j_privacy_btn` opens the full agreement and `tuichu` goes back to the first screen.
        // Only `jieshou` accepts, which stores "y" and an OAID and lets the game start.
        host.top().findViewById(R.id.j_privacy_btn).performClick();
        host.pumpUntil(() -> host.top() instanceof JPrivacyActivity, 5000);
        host.top().findViewById(R.id.tuichu).performClick();
        host.pumpUntil(() -> host.top() instanceof JPrivacyFristActivity, 5000);
        host.top().findViewById(R.id.jieshou).performClick();
        host.pumpUntil(game::isGameRunning, 5000);
        assertEquals("y", JSPUtils.getInstance().getString("privacyyorn", ""));
        assertFalse(JSPUtils.getInstance().getString("j_oaid", "").isEmpty());
        assertNull(host.find(JPrivacyFristActivity.class));
    }

    @Test
    public void oaidAfterTheFallbackStartsTheChainOnce() {
        JSPUtils.getInstance().putString("privacyyorn", "y");
        SDKManager.getInstance().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        SDKManager.getInstance().init(() -> results.add("toGame"));
        // the device service's answer is held back past the 3 s fallback
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        while (!String.valueOf(m.getCallback()).startsWith("deviceid.")) {
            m = ReflectionHelpers.getField(m, "next");
        }
        Runnable oaid = m.getCallback();
        // That callback is taken off the queue, 3 seconds are idled so the fallback fires, and
        // then the held-back answer is run late. `results` must still hold "toGame" only once.
        m.getTarget().removeCallbacks(oaid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        oaid.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("toGame"), results);
    }

    @Test
    public void agreementPageLoadsAddressAndErrorPageReloads() throws Exception {
        launchAgreed();
        SDKManager.getInstance().showPrivacy();
        // the chain goes on to the real-name form meanwhile, which may open above the page
        host.pumpUntil(() -> host.find(JPrivacyActivity.class) != null, 5000);
        JPrivacyActivity page = host.find(JPrivacyActivity.class);
        WebView web = page.findViewById(R.id.web);
        // The page address joins scheme, host, privacy path, app key, bundle id and channel.
        String address = JAddressList.HTTP + server.host() + "/puzzle/privacy/ysxy.html?appkey="
                + JAddressList.J_Appkey + "&bid=com.gallevel.pksbd&channel=" + JAddressList.J_Channel;
        assertEquals(address, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        WebResourceResponse notFound = new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null);
        client.onReceivedHttpError(web, request(false), notFound); // a picture of the page: the page stays
        assertEquals(address, shadowOf(web).getLastLoadedUrl());
        // The same 404 on the main frame replaces the page with the bundled error asset.
        client.onReceivedHttpError(web, request(true), notFound);
        assertEquals("file:///android_asset/privacy/error.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open("privacy/error.html")) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("closeInfoMessage.closeInfoMessageAction("));
        }
        // The error page calls this JavaScript interface. Invoking `closeInfoMessageAction` with
        // "reload" reflectively, then stepping the looper, loads the original address again.
        Object bridge = shadowOf(web).getJavascriptInterface("closeInfoMessage");
        Method reload = bridge.getClass().getMethod("closeInfoMessageAction", String.class);
        reload.invoke(bridge, "reload");
        host.step();
        assertEquals(address, shadowOf(web).getLastLoadedUrl());

        // Back does not close the agreement page; only the `tuichu` button does.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.findViewById(R.id.tuichu).performClick();
        host.pumpUntil(() -> host.find(JPrivacyActivity.class) == null, 5000);
    }

    /**
     * A minimal request stub. Only `isForMainFrame` varies, which is what decides between keeping
     * the page and showing the error page.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("http://127.0.0.1/");
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    @Test
    public void permissionAskedOnceThenStoredAnswerReplayed() {
        AppActivity game = launchAgreed();
        new JPrivacy().getAgree(game, listener);
        // The first `getAgree` asks for READ_PHONE_STATE, and the granted answer is fed back
        // through `onRequestPermissionsResult`.
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        new JPrivacy().getAgree(game, listener);
        // The same request object means the second call asked nothing. It replays the stored
        // grant, so each call reports privacy true and then permission true.
        assertSame(request, shadowOf(game).getLastRequestedPermission());
        assertEquals(List.of("privacy true", "permission true", "privacy true", "permission true"), results);
    }

    @Test
    public void deniedAnswerReplayedAndUnknownStyleDoesNothing() {
        AppActivity game = launchAgreed();
        JPrivacy privacy = new JPrivacy();
        privacy.getAgree(game, listener);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        privacy.getAgree(game, listener);
        // A denial is stored the same way and replayed as "permission false" without a new prompt.
        assertSame(request, shadowOf(game).getLastRequestedPermission());
        assertEquals(List.of("privacy true", "permission false", "privacy true", "permission false"), results);

        host.step();
        // Style 3 matches no page, so `show` starts no activity.
        privacy.show(3);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
