// Stand-in for the app's backend, which can't be had: an HTTP server on 127.0.0.1 that answers each path
// from a JSON data file and keeps what the app posts.
//
// The data file maps a path to its answer, the whole JSON the app reads ({"code": 200, "data": ...}):
//   "/api/config/bootImg": {...}              any request to that path
//   "/api/config/switchs?key=isOpenLive": {...} only when the request carries key=isOpenLive (the most
//                                               specific match wins)
// Paths under /static/ serve the files of the static/ folder beside the data file (the covers and
// pictures that answers point at). A path that neither holds answers 404. "{server}" in an answer becomes this server's address
// (http://127.0.0.1:PORT). A POST's form fields are merged into the answer's "data" object, so later reads
// of that path return them. Every request is logged as "METHOD /path?query".
package com.talbevia.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    private final HttpServer server;
    private final JsonObject data;
    private final Path staticDir;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StubServer(JsonObject data, Path staticDir, int port) throws IOException {
        this.data = data;
        this.staticDir = staticDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves the data file on port (0: any free port). */
    public static StubServer start(Path dataFile, int port) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        Path staticDir = dataFile.toAbsolutePath().normalize().getParent().resolve("static");
        return new StubServer(new JsonParser().parse(text).getAsJsonObject(), staticDir, port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Replaces the answer of a data-file key, for a run that changes what the server says. */
    public synchronized void put(String key, String json) {
        data.add(key, new JsonParser().parse(json));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String method = exchange.getRequestMethod();
        Map<String, String> params = parse(query);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = "POST".equals(method) ? parse(body) : Collections.emptyMap();
        requests.add(method + " " + path + (query == null ? "" : "?" + query) + (form.isEmpty() ? "" : " " + body));
        params.putAll(form);
        Path file = staticDir.resolve(path.substring(1).replaceFirst("^static/", "")).normalize();
        if (path.startsWith("/static/") && file.startsWith(staticDir) && Files.isRegularFile(file)) {
            byte[] bytes = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", Files.probeContentType(file));
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        String answer;
        synchronized (this) {
            String key = match(path, params);
            if (key == null) {
                answer = null;
            } else {
                JsonElement element = data.get(key);
                if (!form.isEmpty() && element.isJsonObject() && element.getAsJsonObject().has("data")
                        && element.getAsJsonObject().get("data").isJsonObject()) {
                    JsonObject stored = element.getAsJsonObject().getAsJsonObject("data");
                    form.forEach(stored::addProperty);
                }
                answer = element.toString().replace("{server}", url());
            }
        }
        byte[] bytes = (answer == null ? "{\"code\":404,\"msg\":\"no such path\"}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The data key for this path whose listed parameters all match, the one with most parameters. */
    private String match(String path, Map<String, String> params) {
        String best = null;
        int bestCount = -1;
        for (String key : data.keySet()) {
            int q = key.indexOf('?');
            if (!(q < 0 ? key : key.substring(0, q)).equals(path)) {
                continue;
            }
            Map<String, String> wanted = parse(q < 0 ? null : key.substring(q + 1));
            if (params.entrySet().containsAll(wanted.entrySet()) && wanted.size() > bestCount) {
                best = key;
                bestCount = wanted.size();
            }
        }
        return best;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Runs the server alone: java ... StubServer DATA_FILE [PORT]. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        System.out.println("serving " + args[0] + " at " + server.url());
    }
}
