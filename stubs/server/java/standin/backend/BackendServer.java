// Stand-in of the app's backend server: HTTP on 127.0.0.1, the router, request parsing, envelopes and the hooks tests call.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import java.util.zip.GZIPOutputStream;

/**
 * Serves the paths both of the app's clients build: Retrofit (base URL + annotation path) and
 * xUtils (base URL + Url.java path). Wrapped answers are {status_code, message, result}; errors are
 * a non-2xx status with {status_code, error_code, message}. State lives in memory.
 */
public class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());

    interface Handler {
        Resp handle(Req q) throws Exception;
    }

    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Thrown by handlers to answer at once with an error. */
    static final class Fail extends RuntimeException {
        final Resp resp;

        Fail(Resp resp) {
            super(null, null, false, false);
            this.resp = resp;
        }
    }

    private final int requestedPort;
    private final List<Object[]> routes = new ArrayList<>();
    private HttpServer http;
    String base;
    JsonObject data;
    final Map<String, byte[]> files = new HashMap<>();
    final Accounts accounts = new Accounts(this);
    final Content content = new Content(this);
    final UserData userData = new UserData(this);
    final Billing billing = new Billing(this);

    public BackendServer(int port) {
        this.requestedPort = port;
    }

    public BackendServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        data = new JsonParser().parse(readData().replace("{base}", base)).getAsJsonObject();
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public String baseUrl() {
        return base;
    }

    // ---- hooks for tests (no HTTP endpoint does these) ----

    /** The last SMS code the server made for this phone number (the SMS stand-in). */
    public synchronized String smsCode(String phone) {
        return accounts.codes.get(Accounts.national(phone));
    }

    /** Marks an order paid and hands out what it bought. */
    public synchronized void markPaid(String orderId) {
        billing.markPaid(orderId);
    }

    /** A friend opens the user's share link, a web page that the app does not call. */
    public synchronized void openShareLink(String userId, int courseId) {
        billing.openShareLink(Integer.parseInt(userId), courseId);
    }

    public synchronized void creditCoins(String username, int coins) {
        accounts.byName(username).coins += coins;
    }

    /** Lets the access tokens of this user run out, so its next call gets 401. */
    public synchronized void expireTokens(String username) {
        accounts.expire(accounts.byName(username));
    }

    /** What was written that the app never reads back: feedback, voice, share, feel, ad, ... */
    public synchronized List<JsonObject> records(String kind) {
        return new ArrayList<>(userData.records.getOrDefault(kind, new ArrayList<>()));
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089).start();
        System.out.println("Backend stand-in at " + server.baseUrl());
    }

    // ---- routing ----

    /** Registers a route; a {name} segment matches any one path segment. */
    void on(String method, String path, Handler h) {
        routes.add(new Object[]{method, path.split("/", -1), h});
    }

    private String readData() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp r;
        try {
            r = dispatch(new Req(this, ex));
        } catch (Fail f) {
            r = f.resp;
        } catch (Exception e) {
            e.printStackTrace();
            r = error(500, 500, String.valueOf(e));
        }
        System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + r.status);
        ex.getResponseHeaders().set("Content-Type", r.type);
        byte[] body = r.body;
        // like a web server with compression on, a client that accepts gzip gets it
        String encodings = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (body.length > 0 && encodings != null && encodings.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(body);
            }
            body = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(r.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private synchronized Resp dispatch(Req q) throws Exception {
        String[] segs = q.path.split("/", -1);
        for (Object[] route : routes) {
            String[] pattern = (String[]) route[1];
            if (!route[0].equals(q.method) || pattern.length != segs.length) {
                continue;
            }
            Map<String, String> vars = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < segs.length && match; i++) {
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    vars.put(pattern[i].substring(1, pattern[i].length() - 1), segs[i]);
                } else {
                    match = pattern[i].equals(segs[i]);
                }
            }
            if (match) {
                q.vars.putAll(vars);
                return ((Handler) route[2]).handle(q);
            }
        }
        return error(404, 404, "no such endpoint: " + q.method + " " + q.path);
    }

    // ---- envelopes and JSON helpers ----

    static JsonElement tree(Object o) {
        return o == null ? JsonNull.INSTANCE : o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    static Resp json(int status, Object body) {
        return new Resp(status, "application/json; charset=utf-8", tree(body).toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A body the app parses as it is (no envelope). */
    static Resp raw(Object body) {
        return json(200, body);
    }

    /** The BaseResult/ApiResult envelope with a payload. */
    static Resp ok(Object result) {
        return raw(obj("status_code", 200, "message", "success", "result", result));
    }

    /** The ApiResult envelope with top-level fields (collect, exist, binding, status, ...). */
    static Resp okWith(Object... kv) {
        JsonObject o = obj("status_code", 200, "message", "success");
        JsonObject extra = obj(kv);
        extra.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return raw(o);
    }

    static Resp error(int status, int code, String message) {
        return json(status, obj("status_code", status, "error_code", code, "message", message));
    }

    static Fail fail(int status, int code, String message) {
        return new Fail(error(status, code, message));
    }

    static String now() {
        return TIME.format(Instant.now());
    }

    static String time(long ms) {
        return TIME.format(Instant.ofEpochMilli(ms));
    }

    static Stream<JsonElement> stream(JsonArray a) {
        return StreamSupport.stream(a.spliterator(), false);
    }

    static JsonArray page(List<? extends JsonElement> all, int page, int size) {
        JsonArray out = new JsonArray();
        long from = (long) Math.max(page - 1, 0) * Math.max(size, 0);
        for (long i = from; i < all.size() && i < from + size; i++) {
            out.add(all.get((int) i));
        }
        return out;
    }

    /** One request: query, form or multipart parameters, files, path variables and the bearer token. */
    static final class Req {
        final BackendServer s;
        final String method;
        final String path;
        final String token;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> vars = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        Req(BackendServer s, HttpExchange ex) throws IOException {
            this.s = s;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceFirst("^/", "");
            form(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && boundary.find()) {
                multipart(body.toByteArray(), boundary.group(1));
            } else if (body.size() > 0) {
                form(body.toString(StandardCharsets.UTF_8));
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        }

        private void form(String text) {
            if (text == null) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }

        private void multipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
                if (head < 0 || !name.find() || name.start() > head) {
                    continue;
                }
                String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
                if (file.find()) {
                    files.put(name.group(1), bytes);
                    fileNames.put(name.group(1), file.group(1));
                } else {
                    params.putIfAbsent(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        /** A parameter, or "" when absent or sent as "null". */
        String p(String key) {
            String v = vars.containsKey(key) ? vars.get(key) : params.get(key);
            return v == null || "null".equals(v) ? "" : v.trim();
        }

        int i(String key) {
            try {
                return (int) Double.parseDouble(p(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The logged-in user, or null without a token; a stale or expired token answers 401. */
        User user() {
            return s.accounts.userFor(token);
        }

        User need() {
            User u = user();
            if (u == null) {
                throw fail(401, 401, "Unauthorized");
            }
            return u;
        }
    }
}
