/*
 * Stand-in for the app's own server, which is not part of this code: a small working backend on
 * the JDK's HTTP server, on loopback. It reads its data from stubs/backend_data.json (or the file
 * the system property backend_data names) and answers each API path the app requests, computed
 * from the request and its state. Answers are the app's JSON: {"error_code":0,"data":...} or
 * {"error_code":N,"error_message":"..."}. img/RRGGBB.png answers a small picture of that colour.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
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
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubBackend {
    /** One API path's answer to a request. */
    interface Route {
        JSONObject answer(Map<String, String> params) throws Exception;
    }

    private final HttpServer server;
    /** The backend's state, first read from the data file. */
    private final JSONObject data;
    private final Map<String, Route> routes = new HashMap<>();

    private StubBackend(int port, JSONObject data) throws IOException {
        this.data = data;
        // search: the news items whose title holds the keyword (ignoring case)
        routes.put("news/search", params -> {
            String keyword = params.getOrDefault("keyword", "").toLowerCase();
            JSONArray news = data.getJSONArray("search_news");
            JSONArray hits = new JSONArray();
            for (int i = 0; i < news.length(); i++) {
                if (!keyword.isEmpty() && news.getJSONObject(i).getString("title").toLowerCase().contains(keyword)) {
                    hits.put(news.getJSONObject(i));
                }
            }
            return ok(hits);
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts on the loopback port given (0 picks a free one).
     */
    public static StubBackend start(int port) throws Exception {
        String file = System.getProperty("backend_data", "stubs/backend_data.json");
        return new StubBackend(port, new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    static JSONObject ok(Object value) throws Exception {
        return new JSONObject().put("error_code", 0).put("data", value);
    }

    static JSONObject error(int code, String message) throws Exception {
        return new JSONObject().put("error_code", code).put("error_message", message);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body;
        String type = "application/json; charset=UTF-8";
        int status = 200;
        try {
            if (path.startsWith("img/")) {
                body = image(path.substring(4).replace(".png", ""));
                type = "image/png";
            } else {
                Map<String, String> params = new HashMap<>();
                parse(exchange.getRequestURI().getRawQuery(), params);
                try (InputStream in = exchange.getRequestBody()) {
                    parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
                }
                Route route = routes.get(path);
                JSONObject answer = route == null ? null : route.answer(params);
                if (answer == null) {
                    status = 404;
                    answer = error(404, "no such path: " + path);
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] image(String hex) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Integer.parseInt(hex, 16)).getRGB();
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
