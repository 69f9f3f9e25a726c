package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's server, on this machine: registers each device's push token and key and
 * answers with the app's configuration (from data.json beside this file), tells fortunes
 * ({@link Fortunes}), and serves the images that the answers name. Start it with
 * {@code main(port)} or, in-process, {@link #start(int)}.
 */
public final class AppServer {
    private static final Gson gson = new Gson();
    private static AppServer running;

    private final HttpServer server;
    private final JsonObject data;
    private final Fortunes fortunes;
    /** Registered devices: package, then device key, then push token. */
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18650);
        System.out.println("app server stand-in on http://localhost:" + running.server.getAddress().getPort() + "/");
    }

    /** Starts the server on port, or returns the one this process already runs. */
    public static synchronized AppServer start(int port) throws IOException {
        if (running == null) {
            running = new AppServer(port);
        }
        return running;
    }

    private AppServer(int port) throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("data.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        fortunes = new Fortunes(data.getAsJsonObject("fortune"));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/fcm", exchange -> reply(exchange, register(form(exchange), base(exchange))));
        server.createContext("/fortune", exchange -> reply(exchange, fortune(form(exchange), base(exchange))));
        server.createContext("/images/", this::image);
        server.start();
    }

    /** The configuration of each app, by package, as the server's operator edits it. */
    public JsonObject apps() {
        return data.getAsJsonObject("apps");
    }

    /** The push token registered for a device key of the package, or null. */
    public String token(String packageName, String deviceKey) {
        return devices.getOrDefault(packageName, Map.of()).get(deviceKey);
    }

    JsonObject register(Map<String, String> form, String base) {
        JsonObject app = apps().getAsJsonObject(form.getOrDefault("package", ""));
        if (app == null) {
            return failure("unknown app");
        }
        devices.computeIfAbsent(form.get("package"), p -> new ConcurrentHashMap<>())
                .put(form.getOrDefault("appkey", ""), form.getOrDefault("regid", ""));
        JsonObject result = app.deepCopy();
        result.addProperty("status", "SUCESS");
        for (JsonElement menu : result.getAsJsonArray("mainmenu")) {
            JsonObject item = menu.getAsJsonObject();
            item.addProperty("image", base + item.get("image").getAsString());
        }
        return result;
    }

    JsonObject fortune(Map<String, String> form, String base) {
        try {
            return fortunes.tell(form, base, Fortunes.today());
        } catch (RuntimeException e) {
            return failure("bad request");
        }
    }

    static JsonObject failure(String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("status", "FAIL");
        result.addProperty("msg", msg);
        return result;
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        try (InputStream in = name.matches("[a-z_]+\\.png") ? AppServer.class.getResourceAsStream("images/" + name) : null) {
            if (in == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                send(exchange, "image/png", in.readAllBytes());
            }
        }
    }

    private static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, JsonObject result) throws IOException {
        send(exchange, "application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
