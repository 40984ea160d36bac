// Stand-in for the app's own backend (the real server can't be had): every REST call and both
// WebSocket channels the app's client uses, in memory, on loopback, over okhttp's mockwebserver.
package com.example.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start from a test: {@code BloomStandInServer server = BloomStandInServer.start();} then
 * {@code server.restBaseUrl()} ("https://127.0.0.1:PORT/v1"), {@code server.wsUrl()}
 * ("wss://127.0.0.1:PORT/e2ee"), {@code server.latestOtp(email)} / {@code server.otpLog()},
 * {@code server.stop()}. With TLS (the default) the first start in the JVM makes a CA and points the
 * JVM trust store (javax.net.ssl.trustStore) at a file holding the default roots plus that CA
 * ({@link #trustJvm()}); each server gets a certificate from it. From the start command:
 * {@code main [--port N] [--plain] [--config FILE]}. The operator's settings that /app/config answers
 * (announcement, update) come from the JSON file named by the system property bloom.standin.config
 * (or --config), read again on each request; an update's "file" is served by this server.
 */
public final class BloomStandInServer {
    static final String PREFIX = "/v1";
    private static final String CA_PROPERTY = "bloom.standin.ca";
    private static final String TRUST_PROPERTY = "bloom.standin.trustStore";
    private static final String CONFIG_PROPERTY = "bloom.standin.config";
    /** mockwebserver logs every request; held here so the level set on it stays. */
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());
    private static final Pattern OTP_LINE = Pattern.compile("OTP (\\S+) for (\\S+): (\\d{6})");

    final Object lock = new Object();
    final SecureRandom random = new SecureRandom();
    final StandInAccounts accounts = new StandInAccounts(this);
    final StandInChats chats = new StandInChats(this);
    final StandInCrypto crypto = new StandInCrypto(this);
    final StandInCalls calls = new StandInCalls(this);
    final StandInSockets sockets = new StandInSockets(this);
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final MockWebServer http = new MockWebServer();
    private final boolean tls;
    private final String configFile = System.getProperty(CONFIG_PROPERTY, "");
    private File trustStore;

    private BloomStandInServer(boolean tls) {
        this.tls = tls;
    }

    /** TLS on an ephemeral loopback port. */
    public static BloomStandInServer start() throws IOException {
        return start(0, true);
    }

    public static BloomStandInServer start(int port, boolean tls) throws IOException {
        BloomStandInServer server = new BloomStandInServer(tls);
        server.listen(port);
        return server;
    }

    private void listen(int port) throws IOException {
        QUIET.setLevel(Level.WARNING);
        if (tls) {
            HeldCertificate ca = trustJvm();
            HeldCertificate leaf = new HeldCertificate.Builder()
                .commonName("localhost").addSubjectAlternativeName("localhost")
                .addSubjectAlternativeName("127.0.0.1").signedBy(ca).ecdsa256().build();
            HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                .heldCertificate(leaf, ca.certificate()).build();
            http.useHttps(serverCertificates.sslSocketFactory(), false);
            trustStore = new File(System.getProperty("javax.net.ssl.trustStore"));
        }
        http.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        http.start(InetAddress.getByName("127.0.0.1"), port);
        log("started on " + restBaseUrl() + " and " + wsUrl());
        if (!configFile.isEmpty()) log("app config from " + configFile);
    }

    public void stop() throws IOException {
        sockets.closeAll();
        http.shutdown();
    }

    public int port() {
        return http.getPort();
    }

    public String restBaseUrl() {
        return (tls ? "https" : "http") + "://127.0.0.1:" + port() + PREFIX;
    }

    public String wsUrl() {
        return (tls ? "wss" : "ws") + "://127.0.0.1:" + port() + "/e2ee";
    }

    /** The trust store file set as javax.net.ssl.trustStore (PKCS12, password "changeit"); null without TLS. */
    public File trustStore() {
        return trustStore;
    }

    /** Every line of the server's log, oldest first. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The log lines that carry OTP codes (the stand-in for the e-mails). */
    public List<String> otpLog() {
        List<String> lines = new ArrayList<>();
        for (String line : log()) {
            if (OTP_LINE.matcher(line).find()) lines.add(line);
        }
        return lines;
    }

    /** The last OTP code written to the log for this e-mail, or null. */
    public String latestOtp(String email) {
        String code = null;
        for (String line : otpLog()) {
            Matcher m = OTP_LINE.matcher(line);
            if (m.find() && m.group(2).equalsIgnoreCase(email.trim())) code = m.group(3);
        }
        return code;
    }

    void log(String line) {
        String stamped = "[bloom-server] " + line;
        synchronized (log) {
            if (log.size() > 5000) log.subList(0, 1000).clear();
            log.add(stamped);
        }
        System.out.println(stamped);
    }

    // ---- dispatch -------------------------------------------------------------------------

    private MockResponse handle(RecordedRequest recorded) {
        try {
            // mockwebserver keeps every request in a queue for takeRequest(); this server never
            // asks, so the queue is drained here.
            while (http.takeRequest(0, TimeUnit.MILLISECONDS) != null) { /* drop */ }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            Req req = new Req(this, recorded);
            if ("websocket".equalsIgnoreCase(recorded.getHeader("Upgrade"))) {
                return sockets.upgrade(req);
            }
            Object result = route(req);
            if (result instanceof MockResponse) return (MockResponse) result;
            return json(200, (JSONObject) result);
        } catch (ApiError e) {
            JSONObject body = new JSONObject();
            put(body, "ok", false);
            if (e.code != null) put(body, "code", e.code);
            put(body, "error", e.getMessage());
            return json(e.status, body);
        } catch (RuntimeException | JSONException e) {
            log("error on " + recorded.getRequestLine() + ": " + e);
            JSONObject body = new JSONObject();
            put(body, "ok", false);
            put(body, "error", "Внутренняя ошибка сервера");
            return json(500, body);
        }
    }

    private Object route(Req r) throws JSONException {
        String p = r.path;
        boolean get = r.method.equals("GET");
        boolean post = r.method.equals("POST");
        if (get && (p.equals("/health") || p.equals("/"))) return ok().put("status", "up").put("protocol", "E2EE-v2");
        if (get && p.equals("/app/config")) return appConfig();
        if (get && p.startsWith("/app/update/")) return updateDownload(p, r.session);
        if (p.startsWith("/auth/") || p.equals("/users/delete") || p.equals("/users/search") || p.equals("/contacts/match")) {
            return accounts.route(r, get, post);
        }
        if (p.equals("/groups") && get) return accounts.directory();
        if (p.equals("/groups") && post) {
            JSONObject b = r.body;
            if (b.has("memberPhones") || b.optString("id").startsWith("group_")) return crypto.createGroup(r);
            return accounts.upsertDirectoryRecord(r);
        }
        if (p.startsWith("/crypto/") || p.startsWith("/groups/")) return crypto.route(r, get, post);
        if (p.startsWith("/group-calls")) return calls.routeGroup(r, get, post);
        if (p.startsWith("/gifka/")) return gifka(r, get, post);
        if (p.equals("/calls/media")) return chats.media(r, get, post);
        if (p.startsWith("/calls/")) return calls.route(r, get, post);
        return chats.route(r, get, post);
    }

    private JSONObject appConfig() throws JSONException {
        JSONObject config = new JSONObject()
            .put("maxFileSizeMb", 512).put("maxPhotoSourceMb", 64)
            // No served package can transcribe speech here: the flag says so.
            .put("voiceTranscriptionEnabled", false)
            .put("videoNotesEnabled", true).put("groupCallsEnabled", true).put("gifsEnabled", true)
            .put("maintenanceMode", false).put("maintenanceMessage", "")
            .put("announcementEnabled", false).put("announcementText", "").put("announcementType", "info")
            .put("updatedAt", 0);
        JSONObject update = new JSONObject()
            .put("enabled", false).put("versionCode", 0).put("versionName", "")
            .put("minRequiredVersionCode", 1).put("mandatory", false).put("apkUrl", "")
            .put("sha256", "").put("fileSize", 0).put("changelog", "").put("publishedAt", 0);
        JSONObject given = configured();
        merge(config, given.optJSONObject("config"));
        merge(update, given.optJSONObject("update"));
        File file = updateFile(given);
        if (file != null) {
            // The release's file is served here: its URL, size and (unless the operator gave one) SHA-256.
            byte[] data = read(file);
            update.remove("file");
            update.put("apkUrl", restBaseUrl() + "/app/update/" + file.getName()).put("fileSize", data.length);
            if (update.optString("sha256").isEmpty()) update.put("sha256", sha256Hex(data));
        }
        return ok().put("config", config).put("update", update);
    }

    /** The release's file; the log names the session whose token came with the request, if one did. */
    private MockResponse updateDownload(String path, StandInAccounts.Session session) {
        File file = updateFile(configured());
        if (file == null || !path.equals("/app/update/" + file.getName())) {
            throw new ApiError(404, "NOT_FOUND", "Файл обновления не найден");
        }
        log("update " + file.getName() + " sent" + (session == null ? "" : " to the session of " + session.phone()));
        return bytes(read(file), "application/vnd.android.package-archive");
    }

    /** The config file's JSON ({"config": {...}, "update": {...}}); empty without a file. */
    private JSONObject configured() {
        if (configFile.isEmpty()) return new JSONObject();
        try {
            return new JSONObject(new String(read(new File(configFile)), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalStateException("config " + configFile + ": " + e.getMessage(), e);
        }
    }

    /** The update block's "file", relative to the config file's directory; null when none is named. */
    private File updateFile(JSONObject given) {
        JSONObject update = given.optJSONObject("update");
        String name = update == null ? "" : update.optString("file", "");
        if (name.isEmpty()) return null;
        File file = new File(name);
        return file.isAbsolute() ? file : new File(new File(configFile).getAbsoluteFile().getParentFile(), name);
    }

    private static void merge(JSONObject into, JSONObject from) throws JSONException {
        if (from == null) return;
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new IllegalStateException("read " + file + ": " + e, e);
        }
    }

    /**
     * The GIF catalogue: its media live on an outside host that the client alone may load, and no
     * catalogue is kept here, so searches find nothing and downloads are refused.
     */
    private Object gifka(Req r, boolean get, boolean post) throws JSONException {
        if (get && r.path.equals("/gifka/search")) {
            int offset = 0;
            try {
                offset = r.q("offset").isEmpty() ? 0 : Integer.parseInt(r.q("offset"));
            } catch (NumberFormatException ignored) {
                // from the start
            }
            return new JSONObject().put("items", new JSONArray()).put("nextOffset", offset)
                .put("hasMore", false).put("nextCursor", JSONObject.NULL);
        }
        if (post && r.path.equals("/gifka/events")) return ok();
        if (get && r.path.equals("/gifka/download")) throw new ApiError(404, "NOT_FOUND", "GIF недоступен");
        throw new ApiError(404, "NOT_FOUND", "Неизвестный запрос");
    }

    // ---- TLS trust --------------------------------------------------------------------------

    /**
     * The stand-in CA of this JVM, made (and trusted) once: every server started later in the JVM,
     * from any Robolectric sandbox, signs with it, so an HTTP client built after the first start
     * keeps trusting later servers. Kept as PEM in a system property, the one store the sandboxes'
     * class loaders share. Call it before building clients that must trust a server started later.
     */
    public static HeldCertificate trustJvm() throws IOException {
        synchronized (System.getProperties()) {
            String pem = System.getProperty(CA_PROPERTY);
            HeldCertificate ca = pem != null ? HeldCertificate.decode(pem) : new HeldCertificate.Builder()
                .commonName("Bloom stand-in CA").certificateAuthority(0).ecdsa256().build();
            // Made again (the trust store then in force plus the CA) when something else has
            // pointed the JVM at another trust store since.
            String written = System.getProperty(TRUST_PROPERTY);
            if (written == null || !written.equals(System.getProperty("javax.net.ssl.trustStore"))) {
                System.setProperty(TRUST_PROPERTY, installJvmTrust(ca.certificate()).getAbsolutePath());
            }
            System.setProperty(CA_PROPERTY, ca.certificatePem() + ca.privateKeyPkcs8Pem());
            return ca;
        }
    }

    /**
     * Writes a PKCS12 trust store with the JVM's current trusted roots plus {@code ca} and makes it
     * the JVM's default trust store, so every TrustManagerFactory initialised from now on (OkHttp's
     * default one included) trusts this server; the app's own trust code stays as it is.
     */
    private static File installJvmTrust(X509Certificate ca) throws IOException {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            int n = 0;
            for (TrustManager manager : factory.getTrustManagers()) {
                if (!(manager instanceof X509TrustManager)) continue;
                for (X509Certificate root : ((X509TrustManager) manager).getAcceptedIssuers()) {
                    store.setCertificateEntry("root" + (n++), root);
                }
            }
            store.setCertificateEntry("bloom-stand-in-ca", ca);
            File file = File.createTempFile("bloom-stand-in-trust", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                store.store(out, "changeit".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            return file;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("trust store", e);
        }
    }

    // ---- helpers shared by the parts ---------------------------------------------------------

    static JSONObject ok() {
        JSONObject o = new JSONObject();
        put(o, "ok", true);
        return o;
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static MockResponse json(int status, JSONObject body) {
        return new MockResponse().setResponseCode(status)
            .setHeader("Content-Type", "application/json; charset=utf-8")
            .setHeader("Cache-Control", "no-store")
            .setBody(body.toString());
    }

    static MockResponse bytes(byte[] data, String type) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", type)
            .setBody(new Buffer().write(data));
    }

    static String sha256Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static List<String> strings(JSONArray array) {
        List<String> out = new ArrayList<>();
        if (array == null) return out;
        for (int i = 0; i < array.length(); i++) {
            String s = array.optString(i, "").trim();
            if (!s.isEmpty()) out.add(s);
        }
        return out;
    }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        if (array == null) return out;
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) out.add(o);
        }
        return out;
    }

    /** An error answered as {"ok": false, "code", "error"} with the given status. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request: path below the prefix, query, JSON body, and the caller's session if any. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final JSONObject body;
        final byte[] rawBody;
        final String token;
        final StandInAccounts.Session session;
        final String deviceHeader;
        final RecordedRequest recorded;

        Req(BloomStandInServer server, RecordedRequest r) {
            recorded = r;
            method = r.getMethod() == null ? "GET" : r.getMethod();
            String full = r.getPath() == null ? "/" : r.getPath();
            int q = full.indexOf('?');
            String p = q >= 0 ? full.substring(0, q) : full;
            if (q >= 0) {
                for (String pair : full.substring(q + 1).split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = eq >= 0 ? pair.substring(0, eq) : pair;
                    String v = eq >= 0 ? pair.substring(eq + 1) : "";
                    query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            }
            if (p.startsWith(PREFIX + "/") || p.equals(PREFIX)) p = p.substring(PREFIX.length());
            if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
            path = p.isEmpty() ? "/" : p;
            rawBody = r.getBody().readByteArray();
            JSONObject parsed;
            try {
                parsed = rawBody.length == 0 ? new JSONObject() : new JSONObject(new String(rawBody, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                parsed = new JSONObject();
            }
            body = parsed;
            String auth = r.getHeader("Authorization");
            token = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : "";
            String device = r.getHeader("X-Device-Id");
            if (device == null) device = r.getHeader("X-Bloom-Device-Id");
            deviceHeader = device == null ? "" : device.trim();
            session = server.accounts.session(token);
            if (session != null && !deviceHeader.isEmpty()) server.crypto.bindDevice(session, deviceHeader);
        }

        String q(String key) {
            String v = query.get(key);
            return v == null ? "" : v.trim();
        }

        String s(String key) {
            return body.optString(key, "").trim();
        }

        StandInAccounts.Session requireSession() {
            if (session == null) throw new ApiError(401, "UNAUTHORIZED", "Требуется авторизация");
            return session;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = 0;
        boolean tls = true;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port") && i + 1 < args.length) port = Integer.parseInt(args[++i]);
            else if (args[i].equals("--plain")) tls = false;
            else if (args[i].equals("--config") && i + 1 < args.length) System.setProperty(CONFIG_PROPERTY, args[++i]);
        }
        BloomStandInServer server = start(port, tls);
        System.out.println("REST " + server.restBaseUrl());
        System.out.println("WS   " + server.wsUrl());
        if (server.trustStore() != null) System.out.println("TRUST " + server.trustStore());
        Thread.currentThread().join();
    }
}
