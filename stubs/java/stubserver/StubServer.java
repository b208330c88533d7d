// Stand-in for the app's servers (app API at ApiConfig's base URL, the user center, token refresh,
// server time, upgrade check, statistics, log upload, OAID certificate and agreement pages).
// One local server: HTTP on stub.httpPort for the base URL, HTTPS on stub.httpsPort for the fixed
// https hosts (reached through a JVM hosts file). Both serve the same routes.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.nio.file.Files;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final File FILES_DIR = new File(System.getProperty("java.io.tmpdir"), "stub-server");

    /** Secret the server checks request signatures with; the app's SecretStore must hold it for each host. */
    public static final String SIGN_SECRET = System.getProperty("stub.signSecret", "jbvideo-api-sign-secret");
    /** Signed requests whose timestamp is further than this from the server's clock get code 1000. */
    static final long TIME_WINDOW_SEC = 300;

    interface Route { Object handle(Req r) throws Exception; }

    /** A refused request: HTTP status (200 means an envelope with a non-zero code), code and message. */
    static final class Fail extends RuntimeException {
        final int status, code;
        Fail(int status, int code, String msg) { super(msg); this.status = status; this.code = code; }
        Fail(int code, String msg) { this(200, code, msg); }
    }

    /** A raw (non-envelope) answer: file downloads and pages. */
    static final class Raw {
        final String type; final byte[] bytes;
        Raw(String type, byte[] bytes) { this.type = type; this.bytes = bytes; }
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Map<String, Boolean> SIGNED = new HashMap<>();
    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService pool;
    private static String baseUrl;
    private static volatile long timeOffsetMs;

    private StubServer() {}

    /** Starts the server once per JVM (later calls return the same URL): the http base URL, ending in '/'. */
    public static synchronized String start() {
        if (baseUrl != null) return baseUrl;
        if (ROUTES.isEmpty()) { UserCenter.register(); Billing.register(); Services.register(); }
        FILES_DIR.mkdirs();
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        int httpPort = Integer.getInteger("stub.httpPort", 18080);
        int httpsPort = Integer.getInteger("stub.httpsPort", 443);
        String keystore = System.getProperty("stub.keystore");
        // Each test JVM on this machine takes the first loopback address whose ports are free, and
        // points the JVM hosts file (-Djdk.net.hosts.file) at it.
        Exception failure = null;
        for (int last = 1; last < 64 && http == null; last++) {
            try {
                InetAddress lo = InetAddress.getByAddress(new byte[] {127, 0, 0, (byte) last});
                http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
                if (keystore != null) {
                    https = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 0);
                    https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                }
            } catch (Exception e) {
                failure = e;
                if (http != null) http.stop(0);
                http = null;
                https = null;
            }
        }
        if (http == null) throw new IllegalStateException("stub-server: cannot bind http " + httpPort + " / https " + httpsPort, failure);
        http.createContext("/", StubServer::handle);
        http.setExecutor(pool);
        if (https != null) {
            https.createContext("/", StubServer::handle);
            https.setExecutor(pool);
        } else {
            System.err.println("stub-server: no -Dstub.keystore, HTTPS hosts are not served");
        }
        writeHostsFile(http.getAddress().getAddress().getHostAddress());
        // The servers' dispatcher threads take the daemon flag of the thread that starts them.
        Thread starter = new Thread(() -> { http.start(); if (https != null) https.start(); });
        starter.setDaemon(true);
        starter.start();
        try { starter.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        baseUrl = "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
        return baseUrl;
    }

    /** The app's hosts, all served here; localhost stays local. */
    private static final String[] HOSTS = {"www.service.example", "user.ucenter.example", "user.example",
            "tools.example", "uc.vendor.example", "cdn.vendor.example", "cdn.agreements.example"};

    private static void writeHostsFile(String ip) {
        String path = System.getProperty("jdk.net.hosts.file");
        if (path == null) return;
        StringBuilder text = new StringBuilder("127.0.0.1 localhost\n");
        for (String host : HOSTS) text.append(ip).append(' ').append(host).append('\n');
        try {
            Files.writeString(Paths.get(path), text);
        } catch (IOException e) {
            throw new IllegalStateException("stub-server: cannot write hosts file " + path, e);
        }
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null; https = null; pool = null; baseUrl = null;
    }

    // ---- test hooks ----

    /** The only way an order becomes paid. */
    public static void markOrderPaid(String orderId) { Billing.markPaid(orderId); }

    /** What the upgrade check offers; by default (code 0) no newer version. */
    public static void setLatestVersion(int code, String name, boolean forced) { Services.setLatest(code, name, forced); }

    /** The last SMS code the server "sent" to this phone, or null. */
    public static String lastSmsCode(String phone) { return UserCenter.lastSmsCode(phone); }

    /** Makes every issued token expired (still refreshable). */
    public static void expireTokens() { UserCenter.expireTokens(); }

    /** Makes every issued token unknown to the server (requests with it get 401, code 10009). */
    public static void revokeTokens() { UserCenter.revokeTokens(); }

    /** Moves the server's clock (server time, timestamp check, expiries) by this much. */
    public static void setTimeOffsetMs(long ms) { timeOffsetMs = ms; }

    /** Names of the statistics events accepted so far, oldest first. */
    public static List<String> receivedEvents() { return Services.receivedEvents(); }

    /** The last log archive uploaded, or null. */
    public static File lastUploadedLog() { return Services.lastUploadedLog(); }

    /** Asks for the logs of this device (the cid the app sends) or user (its user_id) until they arrive. */
    public static void requestLogs(String deviceOrUser) { Services.requestLogs(deviceOrUser); }

    static long now() { return System.currentTimeMillis() + timeOffsetMs; }

    // ---- routing ----

    /** path may start with a host ("tools.example/api/...") where two hosts would share a path. */
    static void route(String method, String path, boolean signed, Route r) {
        ROUTES.put(method + " " + path, r);
        SIGNED.put(method + " " + path, signed);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            String key = r.method + " " + r.host + r.path;
            if (!ROUTES.containsKey(key)) key = r.method + " " + r.path;
            Route route = ROUTES.get(key);
            if (route == null && r.method.equals("GET")) {
                key = "GET " + r.path.substring(0, r.path.lastIndexOf('/') + 1) + "*";
                route = ROUTES.get(key);
            }
            if (route == null) throw new Fail(404, 404, "no route " + r.method + " " + r.path);
            if (SIGNED.get(key)) checkSignature(r);
            Object data = route.handle(r);
            if (data instanceof Raw) {
                send(ex, 200, ((Raw) data).type, ((Raw) data).bytes);
            } else {
                send(ex, 200, "application/json; charset=utf-8", envelope(0, "ok", data));
            }
        } catch (Fail f) {
            send(ex, f.status, "application/json; charset=utf-8", envelope(f.code, f.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", envelope(500, String.valueOf(e), null));
        }
    }

    /** The answer every API route gives: {"code":0,"msg":"ok","data":...}; code 0 is success. */
    private static byte[] envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /**
     * The check RequestSigner's headers must pass: the same parameter set the client signs (form
     * fields and query parameters with non-empty values, URL-encoded; multipart text parts by value
     * and JSON parts by md5; a raw JSON body as "hash"), plus nonce and timestamp, sorted, joined as
     * k=v with '&', then "&key=" + secret, md5. A bad sign is refused with HTTP 403.
     */
    static void checkSignature(Req r) {
        String nonce = r.header("nonce"), timestamp = r.header("timestamp"), sign = r.header("sign");
        if (nonce == null || timestamp == null || sign == null) throw new Fail(403, 1003, "missing signature");
        Map<String, String> p = new TreeMap<>();
        if (r.isForm()) {
            for (String[] kv : r.form) if (!kv[1].isEmpty()) p.put(enc(kv[0]), enc(kv[1]));
        } else if (r.parts != null) {
            for (Req.Part part : r.parts) {
                if (part.name == null) continue;
                if (part.type == null) p.put(part.name, enc(part.text()));
                else if (part.type.startsWith("application/json")) p.put(part.name, enc(md5(part.text())));
            }
        } else if (r.contentType != null && r.contentType.startsWith("application/json") && r.body.length > 0) {
            p.put("hash", enc(md5(new String(r.body, StandardCharsets.UTF_8))));
        }
        for (Map.Entry<String, List<String>> q : r.query.entrySet()) {
            String v = q.getValue().get(0);
            if (!q.getKey().isEmpty() && !v.isEmpty()) p.put(enc(q.getKey()), enc(v));
        }
        p.put("nonce", nonce);
        p.put("timestamp", timestamp);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append("&key=").append(SIGN_SECRET);
        if (!md5(sb.toString()).equalsIgnoreCase(sign)) throw new Fail(403, 1003, "bad signature");
        long ts;
        try { ts = Long.parseLong(timestamp); } catch (NumberFormatException e) { throw new Fail(403, 1003, "bad timestamp"); }
        if (!r.path.equals(Services.TIME_PATH) && Math.abs(now() / 1000 - ts) > TIME_WINDOW_SEC) {
            throw new Fail(1000, "time not match");
        }
    }

    // ---- helpers ----

    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    static String md5(String s) { return md5(s.getBytes(StandardCharsets.UTF_8)); }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** A JSON object from key, value pairs (values through Gson, null kept). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** A data file from stubs/resources/stubs/ on the class path. */
    static JsonObject data(String name) {
        InputStream in = StubServer.class.getResourceAsStream("/stubs/" + name);
        if (in == null) throw new IllegalStateException("missing data file stubs/" + name);
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, JsonObject.class);
        } catch (IOException e) { throw new IllegalStateException(e); }
    }

    static KeyStore keyStore() throws Exception {
        String path = System.getProperty("stub.keystore");
        if (path == null) return null;
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) { ks.load(in, "changeit".toCharArray()); }
        return ks;
    }

    private static SSLContext sslContext() throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore(), "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // Robolectric puts Conscrypt first among the JVM's providers, and the JDK's TLS engine sets up
        // its EC groups once from the first provider: set them up now from the JDK's own.
        java.security.Provider[] all = java.security.Security.getProviders();
        List<java.security.Provider> moved = new ArrayList<>();
        for (java.security.Provider p : all) {
            if (p.getClass().getName().startsWith("org.conscrypt.")) { moved.add(p); java.security.Security.removeProvider(p.getName()); }
        }
        try {
            ctx.createSSLEngine();
        } finally {
            for (int i = moved.size() - 1; i >= 0; i--) java.security.Security.insertProviderAt(moved.get(i), 1);
        }
        return ctx;
    }

    /** One parsed request: query, form fields, multipart parts, headers. */
    static final class Req {
        final String method, host, path, contentType, scheme;
        final byte[] body;
        final Map<String, List<String>> query = new java.util.LinkedHashMap<>();
        final List<String[]> form = new ArrayList<>();
        List<Part> parts;
        private final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            scheme = ex instanceof HttpsExchange ? "https" : "http";
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
            for (String[] kv : pairs(ex.getRequestURI().getRawQuery())) {
                query.computeIfAbsent(kv[0], k -> new ArrayList<>()).add(kv[1]);
            }
            if (isForm()) form.addAll(pairs(new String(body, StandardCharsets.UTF_8)));
            if (contentType != null && contentType.startsWith("multipart/")) parts = Part.parse(body, contentType);
        }

        boolean isForm() { return contentType != null && contentType.startsWith("application/x-www-form-urlencoded"); }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        /** A form field or multipart text part, else a query parameter; null when absent. */
        String param(String name) {
            String v = null;
            for (String[] kv : form) if (kv[0].equals(name)) v = kv[1];
            if (v == null && parts != null) for (Part p : parts) if (name.equals(p.name) && p.filename == null) v = p.text();
            if (v == null && query.containsKey(name)) v = query.get(name).get(0);
            return v;
        }

        /** Like param, but an absent or empty value is refused with the given code. */
        String need(String name, int code) {
            String v = param(name);
            if (v == null || v.trim().isEmpty()) throw new Fail(code, name + " is required");
            return v.trim();
        }

        Part part(String name) {
            if (parts != null) for (Part p : parts) if (name.equals(p.name)) return p;
            return null;
        }

        /** Scheme and host the client used, so URLs handed back reach this server the same way. */
        String origin() { return scheme + "://" + ex.getRequestHeaders().getFirst("Host"); }

        private static List<String[]> pairs(String raw) {
            List<String[]> out = new ArrayList<>();
            if (raw == null || raw.isEmpty()) return out;
            for (String s : raw.split("&")) {
                if (s.isEmpty()) continue;
                int i = s.indexOf('=');
                String k = i < 0 ? s : s.substring(0, i), v = i < 0 ? "" : s.substring(i + 1);
                out.add(new String[] {URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8)});
            }
            return out;
        }

        static final class Part {
            String name, filename, type;
            byte[] data;

            String text() { return new String(data, StandardCharsets.UTF_8); }

            static List<Part> parse(byte[] body, String contentType) {
                List<Part> out = new ArrayList<>();
                String boundary = contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
                byte[] open = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
                byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
                byte[] headSep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
                int at = indexOf(body, open, 0);
                int start = at < 0 ? -1 : at + open.length;
                while (start >= 0 && start + 1 < body.length && !(body[start] == '-' && body[start + 1] == '-')) {
                    int headEnd = indexOf(body, headSep, start);
                    int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
                    if (next < 0) break;
                    Part p = new Part();
                    for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                        int c = line.indexOf(':');
                        if (c < 0) continue;
                        String hn = line.substring(0, c).trim().toLowerCase(), hv = line.substring(c + 1).trim();
                        if (hn.equals("content-type")) p.type = hv;
                        if (hn.equals("content-disposition")) {
                            p.name = dispositionParam(hv, "name");
                            p.filename = dispositionParam(hv, "filename");
                        }
                    }
                    p.data = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
                    out.add(p);
                    start = next + delim.length;
                }
                return out;
            }

            private static String dispositionParam(String header, String key) {
                for (String s : header.split(";")) {
                    String t = s.trim();
                    if (t.startsWith(key + "=")) {
                        String v = t.substring(key.length() + 1);
                        return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                    }
                }
                return null;
            }

            private static int indexOf(byte[] b, byte[] d, int start) {
                outer:
                for (int i = Math.max(start, 0); i <= b.length - d.length; i++) {
                    for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
                    return i;
                }
                return -1;
            }
        }
    }

}
