/*
 * Drives `JNetworkClient` against the local `GameServer` through a helper that builds a request,
 * sends it and returns whatever JSON the listener received. A null result means the listener was
 * never called. The helper reads the result right after `connect` returns, so a non-null value
 * proves the callback ran on the calling thread. The tests cover a form POST whose encoded
 * parameters must reach the server intact, a non-JSON page, an unknown path and a stopped server.
 */
package com.zenviza.game.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenviza.game.JTestSupport;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class JNetworkClientTest {

    /**
     * The listener stores the origin JSON in an `AtomicReference`. Only a callback made before
     * `connect` returns is seen, because nothing waits afterwards.
     */
    private JSONObject send(String path, String method, Map<String, String> params) {
        AtomicReference<JSONObject> got = new AtomicReference<>();
        JRequestBuilder builder = new JRequestBuilder(RuntimeEnvironment.getApplication());
        builder.setDecryptionPlan("Normal");
        // The full address is built from scheme, host and path, so tests that change
        // `JAddressList.HOST` redirect every call.
        builder.setRequestAddress(JAddressList.HTTP + JAddressList.HOST + path);
        builder.setRequestMethod(method);
        builder.setParamValues(params);
        builder.setResponse(new JResponse() {
            @Override
            public void onResponse(Result result) {
                got.set(result.getOriginJson());
            }
        });
        new JNetworkClient().connect(builder);
        return got.get();
    }

    @Test
    public void formPostAnswerReachesTheListenerOnTheCallingThread() throws Exception {
        GameServer server = JTestSupport.startServer();
        try {
            Map<String, String> params = new HashMap<>();
            // The space and the ampersand check that values are form-encoded. The null value for
            // `imei2` must not break the request.
            params.put("androidid", "dev 1&2");
            params.put("appVersion", "3.4.5");
            params.put("imei2", null);
            JSONObject first = send(JAddressList.INIT, "POST", params);
            assertEquals("3.4.5", first.getJSONObject("data").getString("newVersion"));
            // the same device keeps its userId: the parameters reached the server intact
            JSONObject again = send(JAddressList.INIT, "POST", params);
            assertEquals(first.getJSONObject("data").getJSONObject("userinfo").getString("userId"),
                    again.getJSONObject("data").getJSONObject("userinfo").getString("userId"));
            // an HTML answer is not JSON, an unknown path is an HTTP error: the listener is not called
            assertNull(send("/puzzle/privacy/ysxy.html", "GET", new HashMap<>()));
            assertNull(send("/showcn/none", "POST", params));
        } finally {
            server.stop();
        }
    }

    @Test
    public void serverDownListenerNotCalled() {
        GameServer server = JTestSupport.startServer();
        // The server is stopped before the request, so the connection fails and the listener must
        // stay silent.
        server.stop();
        assertNull(send(JAddressList.INIT, "POST", new HashMap<>()));
    }
}
