/*
 * Tests the update check, the install report and the init request under Robolectric. setUp resets
 * shared state, starts the test game server and stores consent before any launch. Some tests run
 * the whole app through GameHost: launch, advance the main looper 3 s, then pump until a screen
 * appears. Others point JAddressList.HOST or a saved apk URL at a one-off local HttpServer, so a
 * test can script exact answers or a broken download. tearDown stops both servers.
 */
package com.zenviza.game.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenviza.game.JTestSupport;
import com.zenviza.game.common.JAppInfo;
import com.zenviza.game.common.JSPUtils;
import com.zenviza.game.common.network.JAddressList;
import com.zenviza.game.social.activity.JRealNameAuthActivity;
import com.zenviza.game.social.activity.JVersionUpdateActivity;
import com.zenviza.game.social.model.JInitModel;
import com.zenviza.game.social.model.JMonitorModel;

import gameserver.GameServer;
import launcher.GameHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class JUpdateServerTest {
    /**
     * Started fresh in setUp and stopped in tearDown for every test.
     */
    private GameServer server;
    /**
     * Only set by startOwn, so it stays null in tests that use just the shared server.
     */
    private HttpServer own;
    /**
     * JUnit makes a new test instance per test, so each test gets its own host and its own list of
     * started intents.
     */
    private final GameHost host = new GameHost();

    @Before
    public void setUp() {
        JTestSupport.reset();
        server = JTestSupport.startServer();
        // Marks privacy consent as given, so a launch starts past the consent step.
        JSPUtils.getInstance().putString("privacyyorn", "y");
    }

    @After
    public void tearDown() {
        // The shared server always exists here, so it is stopped unconditionally; own needs the
        // null check.
        server.stop();
        if (own != null) {
            own.stop(0);
        }
    }

    private JVersionUpdateActivity launchToDialog() {
        // The tests with no published version get no dialog, so publishing 9.9.9 gives the server
        // a version that differs from the app's.
        server.publishVersion("9.9.9");
        host.launch();
        // Three seconds covers at most the OAID wait before the start chain goes on.
        host.advance(Duration.ofSeconds(3));
        // pumpUntil steps the host every 10 ms, running the looper and starting or finishing
        // activities, and fails after 10 s, naming the top activity.
        host.pumpUntil(() -> host.find(JVersionUpdateActivity.class) != null, 10000);
        return host.find(JVersionUpdateActivity.class);
    }

    /**
     * Checks every intent the host recorded, including those of screens that have since finished;
     * intents without a component never match.
     */
    private boolean started(Class<?> cls) {
        return host.started.stream().anyMatch(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(cls.getName()));
    }

    @Test
    public void laterLeadsOnToRealnameCheck() {
        // Choosing later must close the dialog and let the chain reach the real-name screen.
        launchToDialog().findViewById(R.id.j_update_later).performClick();
        host.pumpUntil(() -> host.find(JRealNameAuthActivity.class) != null, 5000);
        assertTrue(host.find(JVersionUpdateActivity.class) == null);
    }

    @Test
    public void nowDownloadsWithPercentAndCloses() {
        // The reference is kept so the label can still be read after the dialog finishes and drops
        // out of the host's live list.
        JVersionUpdateActivity dialog = launchToDialog();
        dialog.findViewById(R.id.j_update_now).performClick();
        host.pumpUntil(() -> host.find(JVersionUpdateActivity.class) == null, 10000);
        assertEquals("正在下载100%", ((TextView) dialog.findViewById(R.id.downloadTextView)).getText().toString());
        // The last recorded intent is the install request: a VIEW of an apk with no component,
        // which the host records but does not start.
        Intent install = host.started.get(host.started.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void sameVersionOpensNoDialog() {
        // With no version published, the server's version matches the app's, so the chain goes
        // straight to the real-name check.
        host.launch();
        host.advance(Duration.ofSeconds(3));
        host.pumpUntil(() -> host.find(JRealNameAuthActivity.class) != null, 10000);
        assertFalse(started(JVersionUpdateActivity.class));
        // the install report was accepted, so it is not sent again
        assertFalse(JSPUtils.getInstance().getBoolean("j_t_install_b", true));
    }

    /**
     * Port 0 lets the system pick a free loopback port; the result is host:port with no scheme,
     * the form JAddressList.HOST takes.
     */
    private String startOwn(String path, com.sun.net.httpserver.HttpHandler handler) throws IOException {
        own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        own.createContext(path, handler);
        own.start();
        return "127.0.0.1:" + own.getAddress().getPort();
    }

    @Test
    public void brokenDownloadShowsFailureToast() throws Exception {
        // The handler declares a 1000-byte body but writes only 100 bytes and closes, so the
        // client's stream ends early.
        String at = startOwn("/", ex -> {
            ex.sendResponseHeaders(200, 1000);
            try {
                ex.getResponseBody().write(new byte[100]);
                ex.close();
            } catch (IOException broken) {
                // the connection is dropped with 900 bytes unsent
            }
        });
        // The version answer is saved directly, so the dialog can be built without a server round
        // trip; its apk URL points at the broken server.
        JUpdateApp.saveVersion(new JSONObject().put("newVersion", "9.9.9").put("apkUrl", "http://" + at + "/a.apk"));
        // setup() creates, starts and resumes the dialog activity.
        JVersionUpdateActivity dialog = Robolectric.buildActivity(JVersionUpdateActivity.class).setup().get();
        dialog.findViewById(R.id.j_update_now).performClick();
        // Polls for up to 5 s until the failure toast is the latest one.
        JTestSupport.waitFor(() -> "应用下载失败,请稍后重试！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void initAnswerWithoutIskillAniIsStoredAndHandedOn() throws Exception {
        // The init request is expected at /showcn/version on the address given by HOST.
        JAddressList.HOST = startOwn("/showcn/version", ex -> {
            // The answer carries userId and rnlevel but no iskillAni field.
            byte[] answer = "{\"status\":\"1\",\"data\":{\"userinfo\":{\"userId\":\"7\"},\"rnlevel\":\"0\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        // A copy-on-write list lets a callback on another thread add while the test thread polls.
        List<JSONObject> answers = new CopyOnWriteArrayList<>();
        new JInitModel().request(RuntimeEnvironment.getApplication(), answers::add);
        JTestSupport.waitFor(() -> !answers.isEmpty(), 5000);
        // userId lands under UserIdKey and rnlevel under real_style; the absent iskillAni is
        // stored as "0".
        assertEquals("7", JSPUtils.getInstance().getString(JAppInfo.UserIdKey, ""));
        assertEquals("0", JSPUtils.getInstance().getString("real_style", ""));
        assertEquals("0", JSPUtils.getInstance().getString("iskillAni", ""));
    }

    @Test
    public void refusedReportIsSentInPlaceOfTheNext() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        JAddressList.HOST = startOwn("/showcn/taginfo", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The first report gets status 1 and every later one gets 0. With 1 the report is
            // refused and kept under j_map; with 0 it is accepted.
            byte[] answer = ("{\"status\":" + (bodies.size() == 1 ? 1 : 0) + "}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        new JMonitorModel().request_check(RuntimeEnvironment.getApplication(), "install");
        // Waiting for j_map to fill makes sure the refusal was handled before the next report goes
        // out.
        JTestSupport.waitFor(() -> !JSPUtils.getInstance().getString("j_map", "").isEmpty(), 5000);
        // This request carries the kept install report instead of pretogame.
        new JMonitorModel().request_check(RuntimeEnvironment.getApplication(), "pretogame");
        JTestSupport.waitFor(() -> bodies.size() == 2, 5000);
        // Bodies are key=value pairs joined by &; equal sizes plus containsAll show the resent
        // body matches the first field for field.
        List<String> first = Arrays.asList(bodies.get(0).split("&"));
        List<String> second = Arrays.asList(bodies.get(1).split("&"));
        assertTrue(second.contains("tag=install"));
        assertEquals(first.size(), second.size());
        assertTrue(second.containsAll(first));
        // Accepting the resent report empties j_map.
        JTestSupport.waitFor(() -> JSPUtils.getInstance().getString("j_map", "").isEmpty(), 5000);
        // With nothing kept, level_3 goes out as itself.
        new JMonitorModel().request_check(RuntimeEnvironment.getApplication(), "level_3");
        JTestSupport.waitFor(() -> bodies.size() == 3, 5000);
        assertTrue(Arrays.asList(bodies.get(2).split("&")).contains("tag=level_3"));
        assertEquals("", JSPUtils.getInstance().getString("j_map", ""));
    }
}
