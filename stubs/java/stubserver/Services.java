// Stand-in for the app's servers: server time (tools.example), app config, ad config, recommend
// dramas and Q&A (app API, from stubs/resources/stubs/server_config.json), statistics (device
// registration, events), log upload, upgrade check with its APK (uc.vendor.example), the OAID
// certificate (cdn.vendor.example) and the agreement pages (cdn.agreements.example).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

final class Services {

    static final String TIME_PATH = "/api/tools/time";

    private static JsonObject config;
    private static volatile int latestCode;
    private static volatile String latestName = "";
    private static volatile boolean latestForced;
    private static final Map<String, String> STAT_DEVICES = new ConcurrentHashMap<>();
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static final Map<Integer, String> LOG_IDS = new ConcurrentHashMap<>();
    private static final Set<String> LOGS_WANTED = ConcurrentHashMap.newKeySet();
    private static final Map<String, byte[]> APKS = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQ = new AtomicInteger(100);
    private static volatile File lastLog;

    private Services() {}

    static void register() {
        StubServer.route("POST", TIME_PATH, true, r -> StubServer.obj("time", StubServer.now() / 1000, "time_ms", StubServer.now()));
        StubServer.route("POST", "/api/app/config", true, Services::appConfig);
        StubServer.route("POST", "/api/ad/config", true, r -> StubServer.obj("configs", config().get("ads")));
        StubServer.route("POST", "/api/recommend/dramas", true, r -> StubServer.obj("dramas", config().get("recommend_dramas")));
        StubServer.route("POST", "/api/qa", true, r -> StubServer.obj("list", config().get("qa")));
        StubServer.route("POST", "/api/stat/device/register", true, Services::registerDevice);
        StubServer.route("POST", "/api/stat/event", true, Services::event);
        StubServer.route("POST", "/api/log/check", true, Services::logCheck);
        StubServer.route("POST", "/api/log/upload", true, Services::logUpload);
        StubServer.route("POST", "/api/apk/check-upgrade", true, Services::checkUpgrade);
        StubServer.route("GET", "/download/apk/*", false, Services::apk);
        StubServer.route("GET", "/analytics/certs/*", false, r -> new Raw("application/x-pem-file", certPem()));
        StubServer.route("GET", "/video/xieyi/*", false, Services::page);
    }

    static synchronized JsonObject config() {
        if (config == null) config = StubServer.data("server_config.json");
        return config;
    }

    static void setLatest(int code, String name, boolean forced) {
        latestName = name == null ? "" : name;
        latestForced = forced;
        latestCode = code;
    }

    static List<String> receivedEvents() { synchronized (EVENTS) { return new ArrayList<>(EVENTS); } }

    static File lastUploadedLog() { return lastLog; }

    static void requestLogs(String deviceOrUser) { LOGS_WANTED.add(deviceOrUser); }

    /** The data file's "app" settings plus the coupons, less those the asking owner (when it names one) has used. */
    private static Object appConfig(Req r) {
        JsonObject out = config().getAsJsonObject("app").deepCopy();
        out.add("coupons", Billing.coupons(Billing.ownerOrNull(r)));
        return out;
    }

    // ---- statistics ----

    /** One statistics device id per device (first of cid, oaid, imei that is present). */
    private static Object registerDevice(Req r) {
        String key = null;
        for (String k : new String[] {"cid", "oaid", "imei"}) {
            String v = r.param(k);
            if (key == null && v != null && !v.isEmpty()) key = k + ":" + v;
        }
        if (key == null) key = "anon:" + SEQ.incrementAndGet();
        return StubServer.obj("device_id", STAT_DEVICES.computeIfAbsent(key, k -> "SD" + StubServer.md5(k).substring(0, 16)));
    }

    private static Object event(Req r) {
        String device = r.need("device_id", 2);
        if (!STAT_DEVICES.containsValue(device)) throw new Fail(2, "unknown device_id");
        String name = r.need("event", 2);
        try { Long.parseLong(r.need("event_time", 2)); } catch (NumberFormatException e) { throw new Fail(2, "bad event_time"); }
        EVENTS.add(name);
        return StubServer.obj("accepted", true);
    }

    // ---- logs ----

    /** Asks for the logs of a user or device whose logs were requested: issues a log id the upload must name. */
    private static Object logCheck(Req r) {
        String who = null;
        for (String k : new String[] {"user_id", "cid"}) {
            String v = r.param(k);
            if (who == null && v != null && LOGS_WANTED.contains(v)) who = v;
        }
        if (who == null) return StubServer.obj("need_upload", false);
        int id = SEQ.incrementAndGet();
        LOG_IDS.put(id, who);
        return StubServer.obj("need_upload", true, "upload_info", StubServer.obj("log_id", id));
    }

    /** Stores the "log" zip of an issued, not yet used log id. */
    private static Object logUpload(Req r) throws Exception {
        int id;
        try { id = Integer.parseInt(r.need("log_id", 2)); } catch (NumberFormatException e) { throw new Fail(2, "bad log_id"); }
        String who = LOG_IDS.remove(id);
        if (who == null) throw new Fail(2, "unknown log_id");
        Req.Part p = r.part("log");
        if (p == null || p.data.length < 4 || p.data[0] != 'P' || p.data[1] != 'K') throw new Fail(2, "log must be a zip file");
        File dir = new File(StubServer.FILES_DIR, "logs");
        dir.mkdirs();
        File f = new File(dir, id + "-" + new File(p.filename == null ? "log.zip" : p.filename).getName());
        Files.write(f.toPath(), p.data);
        lastLog = f;
        LOGS_WANTED.remove(who);
        return StubServer.obj("status", 1, "log_id", id);
    }

    // ---- upgrade ----

    /** Compares the app's version code (the "version-code" header) with the latest set by setLatestVersion. */
    private static Object checkUpgrade(Req r) {
        String v = r.header("version-code");
        if (v == null) v = r.param("version_code");
        int current;
        try { current = v == null ? 0 : Integer.parseInt(v.trim()); } catch (NumberFormatException e) { current = 0; }
        int code = latestCode;
        if (code <= current) return StubServer.obj("has_update", false, "version_code", current, "force_update", false);
        byte[] apk = apkBytes(code, latestName);
        return StubServer.obj("has_update", true, "version_code", code, "version_name", latestName,
                "update_title", "发现新版本 V" + latestName, "update_desc", "新版本 V" + latestName + " 已发布",
                "force_update", latestForced, "apk_url", r.origin() + "/download/apk/videoss-" + code + ".apk",
                "apk_size", apk.length, "apk_md5", StubServer.md5(apk));
    }

    private static Object apk(Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (!name.equals("videoss-" + latestCode + ".apk") || latestCode <= 0) throw new Fail(404, 404, "not found");
        return new Raw("application/vnd.android.package-archive", apkBytes(latestCode, latestName));
    }

    /** Built once per version, so the md5 that the check answers is that of the file served. */
    private static byte[] apkBytes(int code, String name) {
        return APKS.computeIfAbsent(code + "/" + name, k -> buildApk(code, name));
    }

    /** A dummy APK: a zip naming the version, padded to 192 KB so a download shows progress. */
    private static byte[] buildApk(int code, String name) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                // The zip holds no AndroidManifest.xml, code or APK signature, so unlike a real
                // release APK it cannot be installed; it serves only the download, size and md5
                // checks.
                zip.putNextEntry(new ZipEntry("assets/stub-version.txt"));
                zip.write(("versionCode=" + code + "\nversionName=" + name + "\n").getBytes(StandardCharsets.UTF_8));
                byte[] pad = new byte[192 * 1024];
                for (int i = 0; i < pad.length; i++) pad[i] = (byte) (i * 31 + code);
                ZipEntry e = new ZipEntry("assets/padding.bin");
                CRC32 crc = new CRC32();
                crc.update(pad);
                e.setMethod(ZipEntry.STORED);
                e.setSize(pad.length);
                e.setCrc(crc.getValue());
                zip.putNextEntry(e);
                zip.write(pad);
            }
            return bytes.toByteArray();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ---- files ----

    /** The server's own certificate as PEM (the app only stores the file and hands it to the OAID SDK). */
    private static byte[] certPem() {
        try {
            KeyStore ks = StubServer.keyStore();
            if (ks == null) throw new Fail(404, 404, "no certificate");
            // The OAID SDK expects a certificate issued for the app's package name; this stub
            // serves the first certificate of its own key store instead.
            Certificate cert = ks.getCertificate(ks.aliases().nextElement());
            String b64 = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(cert.getEncoded());
            return ("-----BEGIN CERTIFICATE-----\n" + b64 + "\n-----END CERTIFICATE-----\n").getBytes(StandardCharsets.US_ASCII);
        } catch (Fail f) {
            throw f;
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static Object page(Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        JsonObject pages = config().getAsJsonObject("pages");
        if (!pages.has(name)) throw new Fail(404, 404, "not found");
        JsonArray page = pages.getAsJsonArray(name);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(page.get(0).getAsString()).append("</title></head><body><h1>").append(page.get(0).getAsString()).append("</h1>");
        for (int i = 1; i < page.size(); i++) html.append("<p>").append(page.get(i).getAsString()).append("</p>");
        return new Raw("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }
}
