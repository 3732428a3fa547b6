// Server replacement written for this project: a stand-in for the Clashot app's own web API, which
// can't be had here. It is not the real server.
package com.dalsaren.clashot.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Clashot web API on 127.0.0.1, as far as the app uses it: POST /api_mobile?METHOD (see
 * utils/ClashotUtils and net/VolleyRequestCreator). Point the app at it with the system property
 * clashot.host = url().
 *
 * <p>Every answer is HTTP 200 with JSON {"error": 0, "data": ...} or {"error": code, "errortext":
 * message} (net/models/response/BaseResponse and ResponseWrapper). An endpoint is one handler
 * method registered under its method name with {@link #anonymous}, {@link #optional} or
 * {@link #user}; see AccountApi.
 */
public final class ClashotServer {

    /** Answers one call: returns the data of the answer (null for none) or throws ApiError. */
    public interface Handler {
        Object handle(Call call);
    }

    private enum Access {
        /** Needs no session. A valid session is still made known to the handler. */
        ANONYMOUS,
        /** Anonymous when the call has no sid; a call with a sid needs a valid session. */
        OPTIONAL,
        /** Needs a valid session. */
        USER
    }

    private static final class Route {
        final Access access;
        final Handler handler;

        Route(Access access, Handler handler) {
            this.access = access;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    final HttpServer http;
    private final ExecutorService executor;
    final Store store;

    private ClashotServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "clashot-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/api_mobile", this::exchange);
        new AccountApi(this).register();
        new PurchaseApi(this).register();
        new SocialApi(this).register();
        new FeedApi(this).register();
        new MessagesApi(this).register();
        new ReportsApi(this).register();
        new ModelReleasesApi(this).register();
        new ProfileApi(this).register(http);
    }

    /** Starts a server with the seed data on 127.0.0.1; port 0 takes a free port. */
    public static ClashotServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ClashotServer server = new ClashotServer(http, Store.seeded());
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** For example http://127.0.0.1:8080, the value for the app's clashot.host property. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The restore code last issued for this e-mail by restorePassword, or null. */
    public String lastRestoreCode(String email) {
        synchronized (store) {
            Store.User user = store.userByEmail(email);
            return user == null ? null : store.restoreCodes.get(user.id);
        }
    }

    /** Starts the server alone on the port given (default 8080) and runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        ClashotServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Clashot server replacement listening at " + server.url()
                + " (run the app with -Dclashot.host=" + server.url() + ")");
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---- registering endpoints ----

    void anonymous(String method, Handler handler) {
        routes.put(method, new Route(Access.ANONYMOUS, handler));
    }

    void optional(String method, Handler handler) {
        routes.put(method, new Route(Access.OPTIONAL, handler));
    }

    void user(String method, Handler handler) {
        routes.put(method, new Route(Access.USER, handler));
    }

    /** Serves other paths than the API (FeedApi's pictures). */
    void serve(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(path, handler);
    }

    /** For tests only: the user has paid for the photo (billing can't be had here). */
    public void setPurchased(long userId, long itemId) {
        synchronized (store) {
            Store.relation(store.purchases, userId).add(itemId);
        }
    }

    // ---- the dispatcher ----

    private void exchange(HttpExchange exchange) throws IOException {
        JsonObject answer;
        String method = "?";
        try {
            Call call = Call.read(exchange);
            method = call.method;
            answer = dispatch(call);
        } catch (ApiError e) {
            answer = error(e);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = error(new ApiError(ApiError.INTERNAL, "Server error: " + e));
        }
        log(method + " -> " + answer.get("error") + (answer.has("errortext") ? " " + answer.get("errortext") : ""));
        byte[] body = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the call's handler; ApiError and other failures are answered by exchange. */
    private JsonObject dispatch(Call call) {
        Route route = routes.get(call.method);
        if (route == null) {
            return error(new ApiError(ApiError.UNKNOWN_METHOD, "Unknown method: " + call.method));
        }
        synchronized (store) {
            authenticate(call, route.access);
            Object data = route.handler.handle(call);
            return Json.obj("error", 0, "data", data, "additional_info", call.additionalInfo);
        }
    }

    /**
     * A session is valid when sid names a session and user_info._sign equals
     * MD5(userId + token + json + salt) with that session's token and salt (App.sign). A known
     * session with a wrong signature is refused with 107 whatever the method.
     */
    private void authenticate(Call call, Access access) {
        String sid = call.param("sid");
        boolean hasSid = sid != null && !sid.isEmpty();
        Store.Session session = hasSid ? store.sessions.get(sid) : null;
        String sign = Json.str(call.userInfo, "_sign");
        if (session != null && sign != null) {
            if (!signatureMatches(session, call.jsonText, sign)) {
                throw new ApiError(ApiError.SESSION_GONE, "Wrong signature. Please log in again.");
            }
            call.session = session;
            call.user = store.users.get(session.userId);
        }
        if (call.user == null && (access == Access.USER || access == Access.OPTIONAL && hasSid)) {
            call.user(); // throws 107
        }
    }

    /**
     * App.sign hashes String.getBytes() in the platform charset: UTF-8 on Android, maybe not on
     * the JVM that runs the app under Robolectric, so both are accepted.
     */
    private static boolean signatureMatches(Store.Session s, String json, String sign) {
        String text = s.userId + s.token + (json != null && !json.isEmpty() && !json.equals("{}") ? json : "") + s.salt;
        return sign.equalsIgnoreCase(md5(text, StandardCharsets.UTF_8))
                || sign.equalsIgnoreCase(md5(text, Charset.defaultCharset()));
    }

    static String md5(String text, Charset charset) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(charset))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject error(ApiError e) {
        return Json.obj("error", e.code, "errortext", e.getMessage());
    }

    static void log(String line) {
        System.out.println("[clashot-server] " + line);
    }
}
