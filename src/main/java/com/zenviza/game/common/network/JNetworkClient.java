/*
 * connect calls request to build and send the HTTP call, parses the body as a JSON object and
 * wraps it in a JResponse.Result for the builder's response. GET puts the form-encoded parameters
 * in the query string; any other method sends them as a POST body. Any non-2xx status becomes an
 * IOException, so it takes the same path as a network error. connect blocks while connecting and
 * reading, and Android refuses network access on the main thread.
 */
package com.zenviza.game.common.network;

import com.zenviza.game.common.utils.JLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends a JRequestBuilder's request on the calling thread and hands the JSON answer to its
 * JResponse there. A failed request or an answer that is not JSON is logged and not handed on.
 */
public class JNetworkClient {
    private static final String TAG = "JNetworkClient";
    /**
     * Used for both the connect and the read timeout; when either runs out, request throws an
     * IOException, which connect logs.
     */
    private static final int TIMEOUT_MS = 15000;

    public void connect(JRequestBuilder builder) {
        String address = builder.getRequestAddress();
        String body;
        try {
            body = request(builder);
        } catch (IOException e) {
            JLog.e(TAG, "request failed " + address + ": " + e);
            return;
        }
        JSONObject json;
        try {
            // A body that is a JSON array or is empty also fails here, since only an object is
            // accepted.
            json = new JSONObject(body);
        } catch (JSONException e) {
            JLog.e(TAG, "answer of " + address + " is not JSON: " + body);
            return;
        }
        JResponse response = builder.getResponse();
        // A builder with no response still sends the request, and the answer is dropped after
        // parsing.
        if (response == null) {
            return;
        }
        try {
            response.onResponse(new JResponse.Result(json));
        } catch (JSONException e) {
            JLog.e(TAG, "reading the answer of " + address + " failed: " + e);
        }
    }

    private String request(JRequestBuilder builder) throws IOException {
        String form = encode(builder.getParamValues());
        // Any method other than GET, in any letter case, is sent as POST, and so is a null method.
        boolean get = "GET".equalsIgnoreCase(builder.getRequestMethod());
        String address = builder.getRequestAddress();
        if (get && !form.isEmpty()) {
            // Joins with & when the address already has a query, e.g. "/p?a=1" plus "b=2" becomes
            // "/p?a=1&b=2".
            address += (address.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (get) {
                conn.setRequestMethod("GET");
            } else {
                byte[] bytes = form.getBytes(StandardCharsets.UTF_8);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The fixed length is set before getOutputStream, as HttpURLConnection requires.
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int code = conn.getResponseCode();
            // A status such as 404 or 500 ends here, and its body is never read.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buf.write(chunk, 0, n);
                }
                // The body is decoded as UTF-8, whatever charset the server declares.
                return buf.toString("UTF-8");
            }
        } finally {
            // disconnect runs on every path, including the status exception.
            conn.disconnect();
        }
    }

    // form encoding; null values are sent empty
    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        // A null map gives an empty form, so GET adds no query and POST sends an empty body.
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = e.getValue() == null ? "" : e.getValue();
            // URLEncoder writes spaces as +, e.g. key "a b" with value "x&y" gives "a+b=x%26y".
            sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }
}
