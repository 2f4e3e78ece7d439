/*
 * A stand-in for the app's template web API, for development and tests.
 * JDK only: serves JSON built from the data files in <dir>/data and the media in <dir>/files.
 * Run on its own from the project root: java stubs/server/ApiServer.java 8080 [dataDir]
 * URLs in the data files carry a {base} placeholder, replaced by http://<Host header>/ on each answer.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {

    public static HttpServer start(int port, File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, dir);
            } catch (Exception e) {
                try {
                    send(exchange, 500, "{\"error\":\"server\"}");
                } catch (IOException ignored) {
                    // headers already sent
                }
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : new File("stubs/server"));
        System.out.println("API stand-in on http://localhost:" + server.getAddress().getPort() + "/");
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex, File dir) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort()) + "/";
        File data = new File(dir, "data");
        if (path.equals("/api/top_categories.php") || path.equals("/api/templates.php")) {
            if (!method.equals("GET")) {
                send(ex, 405, "{\"error\":\"method\"}");
            } else if (path.equals("/api/top_categories.php")) {
                send(ex, 200, "{\"data\":[" + String.join(",", objects(new File(data, "categories.json"), base)) + "]}");
            } else {
                String cat = params(ex.getRequestURI().getRawQuery()).get("cat_id");
                if (cat == null || !cat.matches("\\d{1,9}")) {
                    send(ex, 400, "{\"error\":\"cat_id\"}");
                    return;
                }
                int id = Integer.parseInt(cat);
                String key = "\"category_id\":\"" + id + "\"";
                List<String> out = new ArrayList<>();
                for (String t : objects(new File(data, "templates.json"), base)) {
                    if (id == 0 || t.contains(key)) {
                        out.add(t);
                    }
                }
                send(ex, 200, "{\"data\":[" + String.join(",", out) + "]}");
            }
        } else if (path.equals("/moreapp/moreapp.php")) {
            if (!method.equals("POST")) {
                send(ex, 405, "{\"error\":\"method\"}");
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String value = params(body).get("data");
            if (value == null || value.isEmpty()) {
                send(ex, 400, "{\"error\":\"data\"}");
            } else {
                send(ex, 200, "{\"moreapp\":[" + String.join(",", objects(new File(data, "moreapp.json"), base)) + "]}");
            }
        } else if (path.startsWith("/files/") && method.equals("GET")) {
            String name = path.substring("/files/".length());
            File file = new File(new File(dir, "files"), name);
            if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..") || !file.isFile()) {
                send(ex, 404, "{\"error\":\"not found\"}");
                return;
            }
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                    : name.endsWith(".zip") ? "application/zip" : "application/octet-stream";
            byte[] bytes = Files.readAllBytes(file.toPath());
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } else {
            send(ex, 404, "{\"error\":\"not found\"}");
        }
    }

    /** The objects of a JSON array file that keeps one object per line, with {base} filled in. */
    private static List<String> objects(File file, String base) throws IOException {
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.endsWith(",")) {
                line = line.substring(0, line.length() - 1);
            }
            if (line.startsWith("{")) {
                out.add(line.replace("{base}", base));
            }
        }
        return out;
    }

    private static Map<String, String> params(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) {
                // a malformed %-escape: skip the pair
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
