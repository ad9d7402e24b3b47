/*
 * Stand-in for the apps' own back-end servers, which cannot be had here: the video portal API, the games portal of
 * the earn-coins module, Xifen's coin, prize and template servers, the audit switch and a plain ad server.
 * One JDK HTTP server per JVM on port 80 of this machine (every host name in stubs/hosts points here), which also
 * answers TLS on port 443 with the certificate of stubs/server/tls.p12 (for update.example; the test JVM's trust
 * store, see pom.xml). It answers by path, keeps its data in memory (loaded from stubs/server/data/) and records every
 * request it is sent.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    /** Address to listen on; tests that run side by side on one machine may give each its own loopback address. */
    public static final String ADDRESS = System.getProperty("stub.address", "127.0.0.1");
    static final Gson GSON = new Gson();

    private static StubServer instance;

    /** Routes by path prefix; the longest prefix that matches answers. */
    private final TreeMap<String, Route> routes = new TreeMap<>(Collections.reverseOrder());
    private final List<Exchange> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private HttpsServer tls;
    private volatile boolean up;

    public interface Route {
        Reply handle(Exchange ex) throws IOException;
    }

    /** Starts the server once for this JVM (it stays up for the run) and returns it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            instance = new StubServer();
            XifenApi.install(instance);
            PortalApi.install(instance);
            GamesApi.install(instance);
            AdApi.install(instance);
        }
        if (!instance.up) {
            instance.listen();
        }
        return instance;
    }

    /** Stops answering (as a server that is down); start() brings it back with the same data. */
    public static synchronized void stop() {
        if (instance != null && instance.up) {
            instance.server.stop(0);
            instance.tls.stop(0);
            instance.up = false;
        }
    }

    private void listen() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(ADDRESS), 80), 50);
            tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(ADDRESS), 443), 50);
            tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("stand-in server can't listen on " + ADDRESS + ":80 and :443", e);
        }
        for (HttpServer s : new HttpServer[] {server, tls}) {
            s.setExecutor(Executors.newCachedThreadPool());
            s.createContext("/", this::serve);
            s.start();
        }
        up = true;
    }

    /** The TLS key and certificate of stubs/server/tls.p12 (password "stand-in"). */
    private static SSLContext tlsContext() throws IOException, GeneralSecurityException {
        char[] password = "stand-in".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(dataDir()).resolveSibling("tls.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Routes a path prefix; returns the route it had before, if any (an area may answer some hosts and hand on the rest). */
    public Route route(String pathPrefix, Route route) {
        return routes.put(pathPrefix, route);
    }

    /** Requests received so far, oldest first. */
    public List<Exchange> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public List<Exchange> requests(String pathPrefix) {
        List<Exchange> found = new ArrayList<>();
        for (Exchange ex : requests()) {
            if (ex.path.startsWith(pathPrefix)) {
                found.add(ex);
            }
        }
        return found;
    }

    private void serve(HttpExchange http) throws IOException {
        Reply reply;
        try {
            Exchange ex = new Exchange(http);
            requests.add(ex);
            Route route = null;
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (ex.path.startsWith(e.getKey())) {
                    route = e.getValue();
                    break;
                }
            }
            reply = route == null ? Reply.status(404, "no such path: " + ex.path) : route.handle(ex);
        } catch (RuntimeException e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        http.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            for (String v : h.getValue().split("\n")) {
                http.getResponseHeaders().add(h.getKey(), v);
            }
        }
        http.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** A data file of stubs/server/data/, parsed as JSON. */
    public static JsonElement data(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataDir(), name)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data missing: " + name, e);
        }
    }

    /** A made-up file of size bytes (an APK the server serves): the tag over and over. */
    static byte[] file(String tag, int size) {
        byte[] file = new byte[size], bytes = tag.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < file.length; i++) {
            file[i] = bytes[i % bytes.length];
        }
        return file;
    }

    static String dataDir() {
        return System.getProperty("stub.data", "stubs/server/data");
    }

    /** One request as received. */
    public static final class Exchange {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        /** Form fields of a urlencoded POST body (empty otherwise). */
        public final Map<String, String> form;
        public final String body;
        public final Map<String, List<String>> headers;

        Exchange(HttpExchange http) throws IOException {
            method = http.getRequestMethod();
            host = http.getRequestHeaders().getFirst("Host");
            path = http.getRequestURI().getRawPath();
            query = parse(http.getRequestURI().getRawQuery());
            body = read(http.getRequestBody());
            String type = http.getRequestHeaders().getFirst("Content-Type");
            form = type != null && type.contains("x-www-form-urlencoded") ? parse(body) : parse(null);
            headers = new LinkedHashMap<>(http.getRequestHeaders());
        }

        /** A parameter from the query or the form. */
        public String param(String name) {
            String v = query.get(name);
            return v != null ? v : form.get(name);
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }

        private static Map<String, String> parse(String s) {
            Map<String, String> m = new LinkedHashMap<>();
            if (s == null || s.isEmpty()) {
                return m;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    m.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                    m.put(pair, "");
                }
            }
            return m;
        }
    }

    /** An answer. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        private Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object value) {
            String s = value instanceof JsonElement || !(value instanceof String) ? GSON.toJson(value) : (String) value;
            return new Reply(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(String s) {
            return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String s) {
            return new Reply(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }

        public static Reply status(int status, String message) {
            return new Reply(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
        }

        public Reply header(String name, String value) {
            headers.merge(name, value, (a, b) -> a + "\n" + b);
            return this;
        }

        /** A file, or the part of it that a "Range: bytes=FROM-" header asks for (206). */
        public static Reply range(byte[] file, Map<String, List<String>> requestHeaders) {
            List<String> range = requestHeaders.get("Range");
            if (range == null || !range.get(0).matches("bytes=\\d+-")) {
                return bytes("application/vnd.android.package-archive", file);
            }
            int from = Math.min(file.length, Integer.parseInt(range.get(0).replaceAll("\\D", "")));
            return new Reply(206, "application/vnd.android.package-archive",
                    java.util.Arrays.copyOfRange(file, from, file.length))
                    .header("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
        }
    }
}
