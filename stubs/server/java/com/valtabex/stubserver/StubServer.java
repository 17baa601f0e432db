/*
 * Stand-in for the recruiting service app's HTTP backend, for tests and local runs. The real backend is
 * not available, so this small server answers the paths the app calls (and only those), in the app's
 * envelope {"code":1000,"message":"...","data":...}, from an in-memory Store seeded from
 * stubs/server/seed.json. Tests start it in-process with StubServer.start(port); main() runs it alone.
 */
package com.valtabex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    public static final int OK = 1000, BUSINESS_ERROR = 9999, TOKEN_INVALID = 8007;
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Map<Integer, StubServer> RUNNING = new HashMap<>();

    /** What a handler sees of one call. user is set (non-null) on protected routes. */
    public static final class Request {
        public final String method, path, body;
        /** The body as sent (a multipart upload's bytes). */
        public final byte[] raw;
        public final Map<String, String> query;
        public final Headers headers;
        public JsonObject user;
        public String token;

        Request(String method, String path, Map<String, String> query, Headers headers, byte[] raw) {
            this.method = method; this.path = path; this.query = query; this.headers = headers; this.raw = raw;
            this.body = new String(raw, StandardCharsets.UTF_8);
        }
        public String q(String name) { return query.get(name); }
        public String q(String name, String def) { String v = query.get(name); return v == null ? def : v; }
        public int qInt(String name, int def) {
            try { return Integer.parseInt(q(name, "").trim()); } catch (NumberFormatException e) { return def; }
        }
        public String header(String name) { return headers.getFirst(name); }
        /** A field of a form body (@FormUrlEncoded), never the URL's query: passwords come this way. */
        public String f(String name) throws UnsupportedEncodingException {
            String type = header("Content-Type");
            return type != null && type.startsWith("application/x-www-form-urlencoded") ? parseQuery(body).get(name) : null;
        }
        /** The JSON body (@Body), or JsonNull when empty. */
        public JsonElement json() { return JsonParser.parseString(body.isEmpty() ? "null" : body); }
    }

    /** An answer: HTTP status, content type, body text and extra headers. */
    public static final class Response {
        final int status;
        final String contentType, body;
        byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();
        Response(int status, String contentType, String body) { this.status = status; this.contentType = contentType; this.body = body; }
        public Response header(String name, String value) { headers.put(name, value); return this; }
    }

    public interface Handler { Response handle(Request r) throws Exception; }

    private static final class Route {
        final boolean protect; final Handler handler;
        Route(boolean protect, Handler handler) { this.protect = protect; this.handler = handler; }
    }

    // ---- envelope helpers ----

    public static Response envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", GSON.toJsonTree(data));
        return json(o);
    }
    public static Response ok(Object data) { return envelope(OK, "操作成功", data); }
    public static Response ok(Object data, String message) { return envelope(OK, message, data); }
    public static Response fail(int code, String message) { return envelope(code, message, null); }
    /** A business error (code 9999) with a message the app shows. */
    public static Response fail(String message) { return fail(BUSINESS_ERROR, message); }
    /** JSON without the envelope (e.g. the WeChat OAuth answer). */
    public static Response json(Object body) { return new Response(200, "application/json; charset=utf-8", GSON.toJson(body)); }
    public static Response html(String page) { return new Response(200, "text/html; charset=utf-8", page); }
    public static Response file(String contentType, byte[] bytes) { Response r = new Response(200, contentType, ""); r.bytes = bytes; return r; }

    // ---- server ----

    private final Map<String, Route> routes = new java.util.concurrent.ConcurrentHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final Store store;
    private HttpServer http;
    private ExecutorService pool;
    boolean verbose;

    StubServer(Store store) {
        this.store = store;
        LoginRoutes.register(this);
        UploadRoutes.register(this);
        AreaRoutes.register(this);
        ClockRoutes.register(this);
        PositionRoutes.register(this);
        SubmissionRoutes.register(this);
        ReportRoutes.register(this);
        ServiceMineRoutes.register(this);
        ReplaceFindRoutes.register(this);
        AccountRoutes.register(this);
        MessageRoutes.register(this);
        ServicePositionRoutes.register(this);
        ReleaseRoutes.register(this);
        ServiceResumeRoutes.register(this);
    }

    /** Registers method + path (without leading slash, as the app writes it). */
    public void route(String method, String path, boolean protect, Handler handler) {
        routes.put(method.toUpperCase() + " " + path, new Route(protect, handler));
    }

    /** Starts on 127.0.0.1:port, or returns the instance already running on that port in this JVM. 0 = any free port. */
    public static synchronized StubServer start(int port) throws IOException {
        StubServer s = RUNNING.get(port);
        if (s != null) return s;
        s = new StubServer(new Store(Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json"))));
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::dispatch);
        s.http.start();
        RUNNING.put(s.port(), s);
        return s;
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port(); }
    public Store store() { return store; }
    /** Reloads the store from seed.json, dropping all writes, sessions and the request log. */
    public void reset() { store.reload(); synchronized (requests) { requests.clear(); } }

    /** "METHOD path" of each call answered since the last reset, in order. */
    public List<String> requests() { synchronized (requests) { return new ArrayList<>(requests); } }

    public void stop() {
        synchronized (StubServer.class) { RUNNING.remove(port()); }
        http.stop(0);
        pool.shutdownNow();
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Response res;
        String method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        synchronized (requests) { requests.add(method + " " + path); }
        try {
            Route route = routes.get(method + " " + path);
            if (route == null) {
                Response nf = fail(404, "接口不存在: " + method + " " + path);
                res = new Response(404, nf.contentType, nf.body);
            } else {
                Request req = new Request(method, path, parseQuery(ex.getRequestURI().getRawQuery()),
                        ex.getRequestHeaders(), readBody(ex.getRequestBody()));
                String auth = req.header("Authorization");
                req.token = auth == null ? null : auth.replaceFirst("^(?i)bearer\\s+", "").trim();
                synchronized (store) {
                    req.user = store.userForToken(req.token);
                    PositionRoutes.count(store);
                    res = route.protect && req.user == null
                            ? fail(TOKEN_INVALID, "登录已失效，请重新登录") : route.handler.handle(req);
                }
            }
        } catch (Exception e) {
            Response err = fail(500, "服务器错误: " + e);
            res = new Response(500, err.contentType, err.body);
        }
        if (verbose) System.out.println(method + " /" + path + " -> " + res.status + " " + res.body);
        byte[] bytes = res.bytes != null ? res.bytes : res.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        for (Map.Entry<String, String> h : res.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.sendResponseHeaders(res.status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            q.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }

    /** Runs alone: port from args[0] (default 8686) until killed. */
    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        s.verbose = true;
        System.out.println("Stub backend running at " + s.baseUrl() + "/ (seed: "
                + System.getProperty("stub.seed", "stubs/server/seed.json") + ")");
        new CountDownLatch(1).await();
    }
}
