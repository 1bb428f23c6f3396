// Stand-in for the marketplace's own server, which cannot be had here.
// Used by the tests and by the start command; serves canned data from /stub-data.json.
package com.zenrotor.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * A small in-memory HTTP server answering the app's calls in the app's JSON shape.
 * Each area of the app registers its routes from its own {@code XxxRoutes.register(StubServer)}.
 */
public final class StubServer {

    /** Answers one call: return a JSON element, or {@code call.html(page)} to answer an HTML page. */
    @FunctionalInterface
    public interface Handler {
        JsonElement handle(Call call) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final boolean VERBOSE = Boolean.getBoolean("stub.verbose");

    /** The parsed data file; areas may extend and mutate it. */
    public final JsonObject data;
    /** Logged-in sessions: token → phone. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final HttpServer http;

    private StubServer(JsonObject data) throws IOException {
        this.data = data;
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.http.createContext("/", this::dispatch);
    }

    /** Loads the data file, registers all routes and starts listening on a free port. */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer(loadData());
        // Each area registers its routes here.
        SplashRoutes.register(s);
        LoginRoutes.register(s);
        CartRoutes.register(s);
        HallRoutes.register(s);
        AddressRoutes.register(s);
        SettingsRoutes.register(s);
        QuickorderRoutes.register(s);
        CouponsRoutes.register(s);
        ProductsRoutes.register(s);
        HomeRoutes.register(s);
        AftersalesRoutes.register(s);
        WalletRoutes.register(s);
        OrderconfirmRoutes.register(s);
        ServicesRoutes.register(s);
        OrdersRoutes.register(s);
        SearchRoutes.register(s);
        CardareaRoutes.register(s);
        ProductsRoutes.pages(s);
        s.http.start();
        return s;
    }

    /** Base URL, e.g. {@code http://127.0.0.1:41234} (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- routing ----

    /** Registers a handler for an exact method and path. */
    /** The handler registered so far for a call (an area may answer part of a call and hand on the rest). */
    public Handler handler(String method, String path) {
        return routes.get(method.toUpperCase() + " " + path);
    }

    public void route(String method, String path, Handler h) {
        routes.put(method.toUpperCase() + " " + path, h);
    }

    /** Like {@link #route}, but answers code 401 unless the call carries a known token. */
    public void routeAuth(String method, String path, Handler h) {
        route(method, path, c -> loggedIn(c) ? h.handle(c) : fail(401, "登录状态已过期"));
    }

    /** True when the {@code Authorization} header holds a known token. */
    public boolean loggedIn(Call c) {
        return phone(c) != null;
    }

    /** The phone of the logged-in user making the call, or null. */
    public String phone(Call c) {
        String token = c.header("Authorization");
        return token == null ? null : tokens.get(token);
    }

    /** Sets the newest app version offered by checkAppVersion. */
    public void setNewestVersion(int versionCode, boolean force) {
        JsonObject v = data.getAsJsonObject("appVersion");
        v.addProperty("versionCode", versionCode);
        v.addProperty("force", force);
    }

    // ---- answers in the app's shape ----

    public static JsonObject ok(JsonElement data) {
        JsonObject o = answer(200, "操作成功");
        o.add("data", data);
        return o;
    }

    public static JsonObject rows(JsonArray rows) {
        JsonObject o = answer(200, "查询成功");
        o.add("rows", rows);
        o.addProperty("total", rows.size());
        return o;
    }

    /** One page (pageNum from 1) of the rows, with the total of all of them. */
    public static JsonObject page(List<JsonObject> all, long pageNum, long pageSize) {
        JsonArray rows = new JsonArray();
        long from = (pageNum - 1) * pageSize;
        for (long i = from; i < Math.min(all.size(), from + pageSize); i++) {
            rows.add(all.get((int) i));
        }
        JsonObject o = rows(rows);
        o.addProperty("total", all.size());
        return o;
    }

    public static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    public static JsonObject fail(int code, String msg) {
        return answer(code, msg);
    }

    private static JsonObject answer(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    // ---- request handling ----

    private void dispatch(HttpExchange ex) throws IOException {
        int status = 200;
        String contentType = "application/json;charset=utf-8";
        String body;
        try {
            Call call = new Call(ex);
            Handler h = routes.get(call.method() + " " + call.path());
            if (h == null) {
                status = 404;
                body = GSON.toJson(fail(404, "not found"));
            } else {
                JsonElement answer = h.handle(call);
                if (call.html != null) {
                    contentType = "text/html;charset=utf-8";
                    body = call.html;
                } else {
                    body = GSON.toJson(answer);
                }
            }
        } catch (Exception e) {
            System.err.println("[stub] error on " + ex.getRequestMethod() + " " + ex.getRequestURI());
            e.printStackTrace();
            status = 500;
            body = GSON.toJson(fail(500, String.valueOf(e)));
        }
        if (VERBOSE) {
            System.err.println("[stub] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One incoming request, as seen by a handler. */
    public static final class Call {
        private final HttpExchange ex;
        private final String body;
        private final Map<String, String> query;
        private final Map<String, String> form;
        private JsonObject json;
        private String html;

        Call(HttpExchange ex) throws IOException {
            this.ex = ex;
            try (InputStream in = ex.getRequestBody()) {
                this.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            this.query = parseUrlEncoded(ex.getRequestURI().getRawQuery());
            String type = header("Content-Type");
            this.form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? parseUrlEncoded(body) : Map.of();
        }

        public String method() {
            return ex.getRequestMethod().toUpperCase();
        }

        public String path() {
            return ex.getRequestURI().getPath();
        }

        /** A query parameter, URL-decoded, or null. */
        public String query(String name) {
            return query.get(name);
        }

        /** A request header (case-insensitive name), or null. */
        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The raw request body. */
        public String body() {
            return body;
        }

        /** The body as a JSON object; an empty object when the body is not one. */
        public JsonObject json() {
            if (json == null) {
                json = new JsonObject();
                try {
                    JsonElement e = JsonParser.parseString(body);
                    if (e.isJsonObject()) {
                        json = e.getAsJsonObject();
                    }
                } catch (RuntimeException notJson) {
                    // keep the empty object
                }
            }
            return json;
        }

        /** A field of an {@code application/x-www-form-urlencoded} body, or null. */
        public String form(String name) {
            return form.get(name);
        }

        /** Answers this call with an HTML page: {@code return call.html(page);} */
        public JsonElement html(String page) {
            this.html = page;
            return JsonNull.INSTANCE;
        }

        private static Map<String, String> parseUrlEncoded(String s) {
            Map<String, String> m = new HashMap<>();
            if (s == null || s.isEmpty()) {
                return m;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                m.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return m;
        }
    }

    // ---- data file and command line ----

    private static JsonObject loadData() throws IOException {
        return seed("stub-data");
    }

    /** An area's own seed data: {@code stubs/server/data/NAME.json}, read from the classpath. */
    public static JsonObject seed(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/" + name + ".json");
        if (in == null) {
            throw new IOException(name + ".json not found on the classpath (stubs/server/data)");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** Starts the server, prints its URL and runs until killed. */
    public static void main(String[] args) throws Exception {
        StubServer s = start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.url());
        new CountDownLatch(1).await();
    }
}
