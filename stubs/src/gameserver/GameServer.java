// Stand-in for the game's server (not served anywhere): a small HTTP server on this machine that answers the paths
// the program requests (common.network.JAddressList and the pages), computing each answer from the request and from
// what this device (androidid) sent before. State is kept in memory. Run alone with `main` on SDKArg.J_Host's port,
// or in-process with start(port).
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.SDKArg;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class GameServer {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private final HttpServer http;
    private final ExecutorService executor;
    private final String host;

    // what each device (androidid) sent before
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    private final Map<String, Boolean> adults = new ConcurrentHashMap<>();
    private final AtomicInteger nextUser = new AtomicInteger(100001);
    private final List<Map<String, String>> tags = new ArrayList<>();
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    private final List<Map<String, String>> feedback = new ArrayList<>();

    // server-side settings
    private volatile String publishedVersion;
    private volatile int materialCount = 2;
    private volatile boolean realnameOpen = true;
    private volatile String rnlevel = "1";

    private GameServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "game-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        host = "127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts on 127.0.0.1:port; 0 takes a free port. */
    public static GameServer start(int port) {
        try {
            GameServer server = new GameServer(port);
            server.http.start();
            log("listening on " + server.host);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("game server cannot listen on port " + port, e);
        }
    }

    public static void main(String[] args) {
        start(Integer.parseInt(SDKArg.J_Host.substring(SDKArg.J_Host.lastIndexOf(':') + 1)));
    }

    public String host() {
        return host;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** A newer package, served from then on. */
    public void publishVersion(String versionName) {
        publishedVersion = versionName;
    }

    public void setMaterialCount(int n) {
        materialCount = n;
    }

    public void setRealnameOpen(boolean open) {
        realnameOpen = open;
    }

    public void setRnlevel(String level) {
        rnlevel = level;
    }

    private static void log(String msg) {
        System.out.println("[GameServer] " + msg);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            boolean post = "POST".equals(method);
            byte[] raw;
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            if (post && path.startsWith("/bugly/")) {
                log("crash report " + path + ", " + raw.length + " bytes");
                send(ex, 200, "text/plain", new byte[0]);
                return;
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(raw, StandardCharsets.UTF_8), p);
            log(method + " " + path + " " + p);
            if (post && path.equals("/showcn/version")) {
                json(ex, version(p));
            } else if (post && (path.equals("/showcn/getrealunt") || path.equals("/showcn/userheartbeat"))) {
                json(ex, realStatus(p));
            } else if (post && path.equals("/showcn/authentication")) {
                json(ex, authentication(p));
            } else if (post && path.equals("/showcn/geturl")) {
                json(ex, material());
            } else if (post && path.equals("/showcn/taginfo")) {
                json(ex, tagInfo(p));
            } else if (post && path.equals("/vvinit/save")) {
                json(ex, saveOrder(p));
            } else if (post && path.equals("/vvinit/notify")) {
                json(ex, notifyOrder(p));
            } else if (post && path.equals("/puzzle/feedback")) {
                html(ex, saveFeedback(p));
            } else if (path.equals("/puzzle/privacy/ysxy.html")) {
                html(ex, privacyPage(p));
            } else if (path.equals("/puzzle/feedback.html")) {
                html(ex, feedbackPage(p));
            } else if (path.startsWith("/showcn/res/")) {
                resource(ex, path.substring("/showcn/res/".length()));
            } else if (path.startsWith("/showcn/download/") && path.endsWith(".apk")) {
                String file = path.substring("/showcn/download/".length());
                String published = publishedVersion;
                if (published != null && file.equals(packageName(published))) {
                    send(ex, 200, "application/vnd.android.package-archive", packageBytes(published));
                } else {
                    send(ex, 404, "text/plain", "no such package".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            log("error " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JSONObject version(Map<String, String> p) throws JSONException {
        String device = p.getOrDefault("androidid", "");
        String userId = userIds.computeIfAbsent(device, d -> String.valueOf(nextUser.getAndIncrement()));
        String published = publishedVersion;
        String newVersion = published != null ? published : p.getOrDefault("appVersion", "");
        JSONObject data = new JSONObject()
                .put("userinfo", new JSONObject().put("userId", userId))
                .put("rnlevel", rnlevel)
                .put("iskillAni", "0")
                .put("newVersion", newVersion)
                .put("apkUrl", "http://" + host + "/showcn/download/" + packageName(newVersion));
        return new JSONObject().put("status", "1").put("data", data);
    }

    private JSONObject realStatus(Map<String, String> p) throws JSONException {
        Boolean adult = adults.get(p.getOrDefault("androidid", ""));
        JSONObject data = new JSONObject()
                .put("is_open", realnameOpen ? "t" : "f")
                .put("is_real", adult == null ? 0 : 1)
                .put("is_adult", adult != null && adult ? 1 : 0)
                .put("is_fcm", adult != null && !adult ? 1 : 0);
        return new JSONObject().put("status", "1").put("data", data);
    }

    private JSONObject authentication(Map<String, String> p) throws JSONException {
        String name = p.getOrDefault("realname", "").trim();
        String idcard = p.getOrDefault("idcard", "").trim().toUpperCase();
        if (name.length() < 2 || name.matches(".*\\d.*")) {
            return new JSONObject().put("status", "0").put("message", "姓名不正确");
        }
        LocalDate birth = birthDate(idcard);
        if (birth == null) {
            return new JSONObject().put("status", "0").put("message", "身份证号码不正确");
        }
        boolean adult = !birth.plusYears(18).isAfter(LocalDate.now());
        adults.put(p.getOrDefault("androidid", ""), adult);
        JSONObject data = new JSONObject()
                .put("is_real", 1)
                .put("is_adult", adult ? 1 : 0)
                .put("is_fcm", adult ? 0 : 1);
        return new JSONObject().put("status", "1").put("data", data);
    }

    // the birth date of a well-formed 18-character ID (digits, check character), else null
    private static LocalDate birthDate(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        if (ID_CHECK.charAt(sum % 11) != id.charAt(17)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) || birth.getYear() < 1900 ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private JSONObject material() throws JSONException {
        int n = materialCount;
        if (n <= 0) {
            return new JSONObject().put("status", "0");
        }
        JSONObject data = new JSONObject();
        for (int i = 1; i <= n; i++) {
            data.put("key" + i, new JSONObject()
                    .put("picurl", "http://" + host + "/showcn/res/pic" + i + ".png")
                    .put("videourl", "http://" + host + "/showcn/res/video" + i + ".mp4"));
        }
        return new JSONObject().put("status", "1").put("data", data);
    }

    private void resource(HttpExchange ex, String file) throws IOException {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(pic|video)(\\d+)\\.(png|mp4)").matcher(file);
        int index = m.matches() ? Integer.parseInt(m.group(2)) : 0;
        if (index < 1 || index > materialCount || m.group(1).equals("pic") != m.group(3).equals("png")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (m.group(1).equals("pic")) {
            send(ex, 200, "image/png", picture(index));
        } else {
            send(ex, 200, "video/mp4", video(index));
        }
    }

    // a solid-colour picture, one hue for each entry
    private static byte[] picture(int index) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((index * 0.27f) % 1f, 0.7f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // a small file with an MP4 file-type box, told apart by its entry number
    private static byte[] video(int index) {
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        byte[] bytes = new byte[head.length + 8];
        System.arraycopy(head, 0, bytes, 0, head.length);
        bytes[head.length + 3] = 8;
        bytes[head.length + 4] = 'f';
        bytes[head.length + 5] = 'r';
        bytes[head.length + 6] = 'e';
        bytes[head.length + 7] = (byte) ('0' + index % 10);
        return bytes;
    }

    private JSONObject tagInfo(Map<String, String> p) throws JSONException {
        if (p.getOrDefault("tag", "").isEmpty() || p.getOrDefault("uuid", "").isEmpty()) {
            return new JSONObject().put("status", 1);
        }
        synchronized (tags) {
            tags.add(p);
        }
        return new JSONObject().put("status", 0);
    }

    private JSONObject saveOrder(Map<String, String> p) throws JSONException {
        String appId = p.getOrDefault("appId", "");
        String extuid = p.getOrDefault("extuid", "");
        String amount = p.getOrDefault("orderAmount", "");
        if (appId.isEmpty() || extuid.isEmpty()) {
            return new JSONObject().put("status", "0").put("message", "appId或用户为空");
        }
        try {
            Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return new JSONObject().put("status", "0").put("message", "金额不正确");
        }
        String cid = String.format("JO%tY%<tm%<td%06d", new java.util.Date(), nextOrder.getAndIncrement());
        Map<String, String> order = new HashMap<>(p);
        order.put("status", "unpaid");
        orders.put(cid, order);
        String sign = sha256(String.join("&", appId, cid, amount, p.getOrDefault("productName", ""),
                p.getOrDefault("productDesc", ""), extuid));
        return new JSONObject().put("status", "1").put("cid", cid).put("sign", sign)
                .put("notifyUrl", "http://" + host + "/vvinit/notify");
    }

    // the payment report for an order taken before
    private JSONObject notifyOrder(Map<String, String> p) throws JSONException {
        Map<String, String> order = orders.get(p.getOrDefault("CpOrderNumber", ""));
        if (order == null || !order.get("extuid").equals(p.getOrDefault("extuid", ""))) {
            return new JSONObject().put("status", "0").put("message", "订单不存在");
        }
        order.put("status", "paid");
        order.put("TransNo", p.getOrDefault("TransNo", ""));
        return new JSONObject().put("status", "1");
    }

    private static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String privacyPage(Map<String, String> p) {
        return page("用户协议与隐私政策",
                "<p>本协议适用于应用 " + esc(p.get("bid")) + "（渠道 " + esc(p.get("channel")) + "，appkey "
                        + esc(p.get("appkey")) + "）。</p>"
                        + "<p>为提供游戏服务、实名认证与防沉迷，我们会收集设备标识（Android ID、OAID、IMEI）与您提交的实名信息，"
                        + "仅用于上述目的，不会出售给第三方。您可以随时通过游戏内反馈联系我们。</p>");
    }

    private static String feedbackPage(Map<String, String> p) {
        return page("意见反馈",
                "<form method=\"post\" action=\"/puzzle/feedback\">"
                        + "<input type=\"hidden\" name=\"appkey\" value=\"" + esc(p.get("appkey")) + "\">"
                        + "<input type=\"hidden\" name=\"bid\" value=\"" + esc(p.get("bid")) + "\">"
                        + "<input type=\"hidden\" name=\"userId\" value=\"" + esc(p.get("userId")) + "\">"
                        + "<p><textarea name=\"content\" rows=\"6\" placeholder=\"请描述您遇到的问题\"></textarea></p>"
                        + "<p><input name=\"contact\" placeholder=\"联系方式（选填）\"></p>"
                        + "<p><button type=\"submit\">提交</button></p></form>");
    }

    private String saveFeedback(Map<String, String> p) {
        if (p.getOrDefault("content", "").trim().isEmpty()) {
            return page("意见反馈", "<p>请填写反馈内容。</p><p><a href=\"javascript:history.back()\">返回</a></p>");
        }
        synchronized (feedback) {
            feedback.add(p);
        }
        return page("意见反馈", "<p>已收到您的反馈（用户 " + esc(p.get("userId")) + "），谢谢！</p>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String packageName(String versionName) {
        return "game-" + versionName.replaceAll("[^0-9A-Za-z._-]", "_") + ".apk";
    }

    // a package (zip) holding the version name and a body derived from it
    private static byte[] packageBytes(String versionName) throws IOException {
        byte[] body = new byte[256 * 1024];
        new Random(versionName.hashCode()).nextBytes(body);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(versionName.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            ZipEntry entry = new ZipEntry("classes.dex");
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(body.length);
            CRC32 crc = new CRC32();
            crc.update(body);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(body);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void json(HttpExchange ex, JSONObject body) throws IOException {
        log("-> " + body);
        send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
