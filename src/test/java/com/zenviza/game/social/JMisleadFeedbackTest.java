/*
 * UI tests of the floating promo ball, its picture-and-video list and the feedback page, all
 * reached through `SDKManager` on an `AppActivity` launched by `GameHost`. Each test starts from
 * reset state with a fresh `GameServer`, which `tearDown` stops. The `ball()` helper finds the
 * ball among the decor view's children by its text. The `logged()` helper searches the "JMislead"
 * log tag, so tests can wait for outcomes that show no view. One test swaps the host for its own
 * HTTP server to feed a list with a broken entry.
 */
package com.zenviza.game.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;
import com.zenviza.game.JTestSupport;
import com.zenviza.game.common.JAppInfo;
import com.zenviza.game.common.network.JAddressList;
import com.zenviza.game.social.activity.JMisleadVideoListActivity;
import com.zenviza.game.social.activity.JfeedbackActivity;

import gameserver.GameServer;
import launcher.GameHost;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class JMisleadFeedbackTest {
    private GameServer server;
    private final GameHost host = new GameHost();
    private AppActivity game;

    @Before
    public void setUp() {
        JTestSupport.reset();
        server = JTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Only direct children of the decor view are scanned, and the match is by the promo text
     * string. Null means the ball is not shown.
     */
    private View ball() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        String word = game.getString(R.string.j_promo_ball_text);
        for (int i = 0; i < decor.getChildCount(); i++) {
            View v = decor.getChildAt(i);
            if (v instanceof TextView && word.contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        return null;
    }

    private boolean logged(String text) {
        // Matches by substring against messages logged under the "JMislead" tag only.
        return ShadowLog.getLogsForTag("JMislead").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void ballOpensPicturesThatPlayTheirVideos() {
        game = host.launch();
        SDKManager.getInstance().showMisleadView();
        host.pumpUntil(() -> ball() != null, 5000);

        ball().performClick();
        host.pumpUntil(() -> host.find(JMisleadVideoListActivity.class) != null, 5000);
        Activity list = host.find(JMisleadVideoListActivity.class);
        LinearLayout pics = list.findViewById(R.id.j_promo_list);
        // The default server answer holds two entries, so the list gets one picture per entry.
        assertEquals(2, pics.getChildCount());
        // The pictures load asynchronously, so the test waits until both `ImageView`s have a
        // drawable before clicking.
        host.pumpUntil(() -> ((ImageView) pics.getChildAt(0)).getDrawable() != null
                && ((ImageView) pics.getChildAt(1)).getDrawable() != null, 5000);

        // Clicking the second picture plays the `videourl` of `list` entry 1 in the shared
        // `VideoView`. That URL must point at the test server.
        pics.getChildAt(1).performClick();
        VideoView video = list.findViewById(R.id.j_promo_video);
        String url = (String) JMisleadVideoListActivity.list.get(1).get("videourl");
        assertTrue(url.startsWith("http://" + server.host()));
        assertEquals(url, shadowOf(video).getVideoURIString());

        SDKManager.getInstance().hiddenMisleadView();
        host.pumpUntil(() -> ball() == null, 5000);
    }

    @Test
    public void feedbackOpensThePageOnceASecond() {
        game = host.launch();
        // Two back-to-back calls should produce a single start of the feedback page; the count
        // over `host.started` checks this.
        SDKManager.getInstance().showFeedback();
        SDKManager.getInstance().showFeedback();
        host.pumpUntil(() -> host.find(JfeedbackActivity.class) != null, 5000);
        host.step();
        assertEquals(1, host.started.stream().filter(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(JfeedbackActivity.class.getName())).count());

        JfeedbackActivity page = host.find(JfeedbackActivity.class);
        WebView web = page.findViewById(R.id.j_feedback_web);
        // The page address is built from the host, the app key, the bundle id and the stored user
        // id.
        assertEquals("http://" + server.host() + "/puzzle/feedback.html?appkey=" + JAddressList.J_Appkey
                + "&bid=com.gallevel.pksbd&userId=" + JAppInfo.getJUserId(page), shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.j_feedback_close).performClick();
        host.pumpUntil(() -> host.find(JfeedbackActivity.class) == null, 5000);
    }

    @Test
    public void statusZeroShowsNoBall() {
        // With no material configured, the server answer makes the code log its no-material
        // message, and no ball is added.
        server.setMaterialCount(0);
        game = host.launch();
        SDKManager.getInstance().showMisleadView();
        host.pumpUntil(() -> logged("未配置素材"), 5000);
        host.step();
        assertNull(ball());
    }

    @Test
    public void entryWithoutVideoEndsTheScan() throws Exception {
        // Port 0 lets the system choose a free port. The answer's data holds three entries, and
        // the middle one, key2, has a `picurl` but no `videourl`.
        HttpServer own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String at = "http://127.0.0.1:" + own.getAddress().getPort();
        String pic = "{\"picurl\":\"" + at + "/p.png\"", video = ",\"videourl\":\"" + at + "/v.mp4\"}";
        byte[] answer = ("{\"status\":\"1\",\"data\":{\"key1\":" + pic + video + ",\"key2\":" + pic + "},\"key3\":"
                + pic + video + "}}").getBytes(StandardCharsets.UTF_8);
        own.createContext("/", ex -> {
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        own.start();
        try {
            game = host.launch();
            JAddressList.HOST = at.substring(7);
            SDKManager.getInstance().showMisleadView();
            // Reaching the entry without a video logs "request error", and no ball appears on that
            // call.
            host.pumpUntil(() -> logged("request error"), 5000);
            host.step();
            assertNull(ball());

            // the entry read before the bad one stays: a later call shows the ball with it alone
            SDKManager.getInstance().showMisleadView();
            host.pumpUntil(() -> ball() != null, 5000);
            ball().performClick();
            host.pumpUntil(() -> host.find(JMisleadVideoListActivity.class) != null, 5000);
            LinearLayout pics = host.find(JMisleadVideoListActivity.class).findViewById(R.id.j_promo_list);
            assertEquals(1, pics.getChildCount());
        } finally {
            own.stop(0);
        }
    }
}
