// Stand-in for the app's backend, which can't be had: a plain HTTP server on 127.0.0.1 (a free port)
// with in-memory state, seeded at start from seed.json beside this file. The app reaches it through
// its environment setting (see README). Each route does its work from the request and the state.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    /** What a route answers: an HTTP status and a JSON body (null for none). */
    public static final class Reply {
        final int status;
        final JsonElement body;
        String location; // a redirect's target
        byte[] bytes;
        String type = "application/json; charset=utf-8";

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    /** One request as a route sees it: path parameters, query, headers and the JSON body. */
    public static final class Call {
        public final Map<String, String> params = new ConcurrentHashMap<>();
        public final Map<String, String> query = new ConcurrentHashMap<>();
        public final HttpExchange exchange;
        public final JsonElement body;
        /** The request body as sent (a multipart upload has no JSON body). */
        public byte[] raw;

        Call(HttpExchange exchange, JsonElement body) {
            this.exchange = exchange;
            this.body = body;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    public interface Route {
        Reply handle(Call call);
    }

    private static final class Entry {
        final String method;
        final Pattern path;
        final List<String> names;
        final Route route;

        Entry(String method, Pattern path, List<String> names, Route route) {
            this.method = method;
            this.path = path;
            this.names = names;
            this.route = route;
        }
    }

    public static final Gson GSON = new Gson();

    /** The seeded and current state: named JSON values (lists, objects). */
    public final JsonObject state;
    public final Accounts accounts;
    public final Payments payments;
    public final Profile profile;
    public final Details details;
    public final Checkout checkout;
    public final Chat chat;
    private final List<Entry> routes = new ArrayList<>();
    private final HttpServer http;

    public StandInServer(Path seed) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        Resources.register(this);
        accounts = new Accounts(this);
        Users.register(this);
        Events.register(this);
        payments = new Payments(this);
        Coins.register(this);
        Wallet.register(this);
        profile = new Profile(this);
        AppWide.register(this);
        details = new Details(this);
        checkout = new Checkout(this);
        Social.register(this);
        chat = new Chat(this);
    }

    /** The seed file beside this source, read from the project folder (the tests' working folder). */
    public static StandInServer startDefault() throws IOException {
        StandInServer server = new StandInServer(Path.of("stubs", "server", "seed.json"));
        server.start();
        return server;
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** e.g. http://127.0.0.1:41234/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Adds a route; {name} in the path matches one segment, read back as call.params.get(name). */
    public void on(String method, String path, Route route) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        StringBuffer regex = new StringBuffer();
        while (m.find()) {
            names.add(m.group(1));
            m.appendReplacement(regex, "([^/]+)");
        }
        m.appendTail(regex);
        routes.add(new Entry(method, Pattern.compile(regex.toString()), names, route));
    }

    public static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    /** A reply of raw bytes of the given content type (a served file). */
    public static Reply bytes(String type, byte[] bytes) {
        Reply reply = new Reply(200, null);
        reply.type = type;
        reply.bytes = bytes;
        return reply;
    }

    public static Reply status(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new Reply(status, body);
    }

    public static Reply redirect(String url) {
        Reply reply = new Reply(302, null);
        reply.location = url;
        return reply;
    }

    public static Reply html(String text) {
        return bytes("text/html; charset=utf-8",
                ("<!DOCTYPE html><html><body>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    public JsonArray list(String name) {
        return state.getAsJsonArray(name);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/(api/)?", "");
            JsonElement body = null;
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String text = new String(raw, StandardCharsets.UTF_8);
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (!text.isBlank() && !contentType.startsWith("multipart/")) body = JsonParser.parseString(text);
            reply = status(404, "no route for " + exchange.getRequestMethod() + " " + path);
            for (Entry entry : routes) {
                Matcher m = entry.path.matcher(path);
                if (!entry.method.equals(exchange.getRequestMethod()) || !m.matches()) continue;
                Call call = new Call(exchange, body);
                call.raw = raw;
                for (int i = 0; i < entry.names.size(); i++) call.params.put(entry.names.get(i), m.group(i + 1));
                String q = exchange.getRequestURI().getRawQuery();
                if (q != null) {
                    for (String pair : q.split("&")) {
                        String[] kv = pair.split("=", 2);
                        call.query.put(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                                kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                    }
                }
                synchronized (this) {
                    reply = entry.route.handle(call);
                }
                break;
            }
        } catch (RuntimeException e) {
            reply = status(400, String.valueOf(e.getMessage()));
        }
        byte[] out = reply.bytes != null ? reply.bytes
                : reply.body == null ? new byte[0] : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.location != null) exchange.getResponseHeaders().set("Location", reply.location);
        exchange.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
