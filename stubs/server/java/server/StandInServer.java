// Stand-in for the app's web services: the one HTTP/HTTPS server that answers them all, from its own state.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers, which can't be had here: one plain JDK HTTP server on this machine
 * with its state in memory, seeded from seed.json. It serves the main API under /wisdomportcity/,
 * the realtime bus service (/BusService/), the AMap web-service replacement (/amap/), the parking
 * services (/msp/mobile/, /openapi/service/pms/) and the web pages the app opens.
 * Host names reach it through the hosts file beside it (-Djdk.net.hosts.file).
 * <p>
 * Besides the plain HTTP port it serves the same routes over HTTPS on port + 1 (System property
 * standin.msp.port overrides), because the parking code only speaks https to its MSP server; the
 * key is the PKCS12 store msp-server.p12 beside this file (standin.msp.keystore, password
 * ivms8700), whose certificate is the one the app trusts (res/raw/ivms8700). The System property
 * standin.extra.ports (e.g. "80,12222") adds plain HTTP ports with the same routes, for addresses the
 * code names with another port (the parking page ParkActivity opens, the older bus service).
 * The older screens' citizen-card service (/appService/) is https on the default port: the same
 * routes are served over HTTPS on standin.card.port (443) with the key card-server.p12, whose
 * certificate names those hosts; the host run trusts it through the trust store card-trust.p12
 * (javax.net.ssl.trustStore, password cardpass), as a phone would trust the service's CA.
 */
public class StandInServer {

    public static final int PORT = 9191;
    static final String MSP_STORE_PASSWORD = "ivms8700";
    static final String CARD_STORE_PASSWORD = "cardpass";

    /** One request, with query, form, multipart text parts and JSON body read into one map. */
    public static class Req {
        public String method, path, body = "";
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int i(String name, int def) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public JsonObject json() {
            JsonElement e = body.isEmpty() ? null : JsonParser.parseString(body);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    /** An answer: status, type and bytes. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        public Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        public static Reply json(Object o) {
            String s = o instanceof String ? (String) o : GSON.toJson(o instanceof JsonElement ? o : GSON.toJsonTree(o));
            return new Reply(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        /** A failure the app shows: HTTP 400 with {"code","msg"}. */
        public static Reply error(int code, String msg) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("msg", msg);
            return new Reply(400, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Route {
        Reply handle(Req r) throws Exception;
    }

    public static final Gson GSON = new Gson();

    public final Store store;
    private final HttpServer http;
    private final HttpsServer https;
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(8);
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();

    private StandInServer(int port) throws Exception {
        store = Store.seeded();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        servers.add(http);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.msp.port", port + 1)), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(System.getProperty("standin.msp.keystore", "stubs/server/msp-server.p12"), MSP_STORE_PASSWORD)));
        servers.add(https);
        HttpsServer card = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.card.port", 443)), 0);
        card.setHttpsConfigurator(new HttpsConfigurator(tls("stubs/server/card-server.p12", CARD_STORE_PASSWORD)));
        servers.add(card);
        for (String extra : System.getProperty("standin.extra.ports", "").split(",")) {
            if (!extra.trim().isEmpty()) servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(extra.trim())), 0));
        }
        for (HttpServer server : servers) {
            server.createContext("/", this::serve);
            server.setExecutor(executor);
        }
        onPrefix("/wisdomportcity/upload/", this::upload);
        MainApi.register(this);
        BusApi.register(this);
        AmapApi.register(this);
        PayApi.register(this);
        ServiceApi.register(this);
        ParkApi.register(this);
        CardApi.register(this);
    }

    /** The TLS context of an HTTPS port, with the key in the PKCS12 store. */
    private static SSLContext tls(String store, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    /** Starts a server with fresh state. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s;
        try {
            s = new StandInServer(port);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("stand-in server: " + e, e);
        }
        for (HttpServer server : s.servers) server.start();
        return s;
    }

    public void stop() {
        for (HttpServer server : servers) server.stop(0);
        executor.shutdownNow();
    }

    /** The plain HTTP port. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** The HTTPS port (the parking code's MSP server). */
    public int mspPort() {
        return https.getAddress().getPort();
    }

    /** Registers a route; paths are matched with duplicate slashes folded and without a trailing ".do". */
    public void on(String path, Route route) {
        routes.put(normal(path), route);
    }

    /** Registers a route for every path under a prefix (looked up when no exact route matches). */
    public void onPrefix(String prefix, Route route) {
        prefixes.put(prefix, route);
    }

    static String normal(String path) {
        String p = path.replaceAll("/{2,}", "/");
        return p.endsWith(".do") ? p.substring(0, p.length() - 3) : p;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = read(ex);
            Route route = routes.get(r.path);
            for (Map.Entry<String, Route> e : prefixes.entrySet()) if (route == null && r.path.startsWith(e.getKey())) route = e.getValue();
            reply = route == null ? new Reply(404, "text/plain", ("no route " + r.path).getBytes(StandardCharsets.UTF_8)) : route.handle(r);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, String.valueOf(e.getMessage()));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        // no keep-alive: a client's pooled connection must never outlive this server (tests start a fresh one each time)
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.bytes);
        }
    }

    /** Serves a file the app uploaded (or one the seed names) from the store. */
    private Reply upload(Req r) {
        byte[] b = store.files.get(r.path);
        return b == null ? new Reply(404, "text/plain", new byte[0]) : new Reply(200, "image/png", b);
    }

    /** The public address of a stored upload. */
    public String uploadUrl(String name) {
        return "http://portal.example:" + port() + "/wisdomportcity/upload/" + name;
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = normal(ex.getRequestURI().getPath());
        if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), r);
        } else {
            r.body = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) form(r.body, r.params);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = attr(headers, "name");
            if (name == null) continue;
            if (attr(headers, "filename") != null) {
                r.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                r.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(key + "=\"");
        if (i < 0) return null;
        int start = i + key.length() + 2;
        return headers.substring(start, headers.indexOf('"', start));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Reader resource(String name) {
        return new InputStreamReader(StandInServer.class.getResourceAsStream(name), StandardCharsets.UTF_8);
    }

    /** Runs the server alone until killed: java server.StandInServer [port]. */
    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("stand-in server on 127.0.0.1:" + s.port() + " (https " + s.mspPort() + ")");
    }
}
