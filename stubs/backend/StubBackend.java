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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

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
        // Site subscribe: each user's (access_token's) subscribed sites.
        routes.put("publish/har_to_subscribe", p -> {
            JSONObject subscribe = data.getJSONObject("subscribe");
            String site = p.get("site_id"), op = p.get("operation");
            if (site == null || !subscribe.getJSONObject("sites").has(site) || !("sub".equals(op) || "unsub".equals(op))) {
                return error(10001, "站点或操作无效");
            }
            return toggle(mine(subscribe.getJSONObject("users"), p), "site_id", site, "sub".equals(op));
        });
        // Statistics: events counted per content ("type/module_id/id") and op_type.
        routes.put("statistics/content", p -> {
            JSONObject counts = data.getJSONObject("statistics");
            String key = p.get("content_type") + "/" + p.get("module_id") + "/" + p.get("content_id");
            JSONObject content = counts.optJSONObject(key);
            if (content == null) {
                counts.put(key, content = new JSONObject());
            }
            content.put(p.get("op_type"), content.optInt(p.get("op_type")) + 1);
            return ok(content);
        });
        // News feeds: article details by id and channel; feedback and reports are kept.
        routes.put("newsfeed/detail", p -> {
            JSONObject article = data.getJSONObject("newsfeed").getJSONObject("articles").optJSONObject(String.valueOf(p.get("id")));
            boolean found = article != null && article.optString("channel").equals(p.get("channel"));
            return found ? ok(article) : error(10002, "文章不存在");
        });
        routes.put("newsfeed/feedback", p -> ok(data.getJSONObject("newsfeed").getJSONArray("feedback").put(new JSONObject(p)).length()));
        routes.put("newsfeed/report", p -> ok(data.getJSONObject("newsfeed").getJSONArray("reports").put(new JSONObject(p)).length()));
        // News detail: digg and praise counts, hot comments and their likes, related news, and each
        // user's (access_token's) subscribed columns.
        routes.put("news/digg_info", p -> ok(digg(data, p.get("id"), 0)));
        routes.put("news/digg", p -> ok(digg(data, p.get("id"), 1)));
        routes.put("news/praise_info", p -> ok(praise(data, p, 0)));
        routes.put("news/zan", p -> ok(praise(data, p, 1)));
        routes.put("comment/hot_list", p -> {
            List<JSONObject> hot = news(data, "comments", c -> c.optString("content_id").equals(p.get("content_id")));
            hot.sort((a, b) -> b.optInt("zan_num") - a.optInt("zan_num"));
            return ok(new JSONArray(hot.subList(0, Math.min(5, hot.size()))));
        });
        routes.put("comment/zan", p -> {
            List<JSONObject> found = news(data, "comments", c -> c.optString("id").equals(p.get("id")));
            if (found.isEmpty()) {
                return error(10002, "评论不存在");
            }
            JSONObject comment = found.get(0);
            return ok(comment.put("zan_num", comment.optInt("zan_num") + 1).getInt("zan_num"));
        });
        routes.put("news/related", p -> ok(new JSONArray(news(data, "news", n -> !n.has("third_id")
                && n.optString("column_id").equals(p.get("column_id")) && !n.optString("id").equals(p.get("id"))))));
        routes.put("youliao/related", p -> ok(new JSONArray(news(data, "news", n -> n.has("third_id")
                && n.optString("third_sec_id").equals(p.get("third_sec_id")) && !n.optString("third_id").equals(p.get("third_id"))))));
        routes.put("column/subscribe_info", p -> ok(columns(data, p).has(p.get("id")) ? 1 : 0));
        routes.put("column/subscribe", p -> column(data, p, true));
        routes.put("column/unsubscribe", p -> column(data, p, false));
        // Admission types to apply for: the list in the data file.
        routes.put("userInfo/applyTypeList", params -> ok(data.optJSONArray("apply_enter_types")));
        // Read news aloud: the news item with the id asked for.
        routes.put("news_item", params -> {
            List<JSONObject> item = find(data.getJSONObject("speech_news").getJSONArray("items"), n -> n.optString("id").equals(params.get("id")));
            return item.isEmpty() ? error(1, "新闻不存在") : ok(item.get(0));
        });
        // search: the news items whose title holds the keyword (ignoring case)
        routes.put("news/search", params -> {
            String keyword = params.getOrDefault("keyword", "").toLowerCase();
            return ok(new JSONArray(find(data.getJSONArray("search_news"), n -> !keyword.isEmpty() && n.optString("title").toLowerCase().contains(keyword))));
        });
        // user centre: the user a token belongs to; a city's weather, plain (a day a row) or cloud
        routes.put("user/detail", params -> {
            for (JSONObject user : find(data.getJSONArray("usercenter_users"), u -> u.optString("access_token").equals(params.get("access_token")))) {
                JSONObject answer = new JSONObject(user.toString());
                answer.remove("access_token");
                return ok(answer.put("avatar", user.getString("avatar").isEmpty() ? "" : url() + user.getString("avatar")));
            }
            return error(10001, "请先登录");
        });
        routes.put("weather", params -> {
            JSONObject city = data.getJSONObject("weather").optJSONObject(String.valueOf(params.get("city")));
            JSONArray list = new JSONArray();
            for (int i = 0; city != null && i < city.getJSONArray("days").length(); i++) {
                JSONObject day = city.getJSONArray("days").getJSONObject(i);
                list.put(new JSONObject().put("temp_range", day.getString("min") + "~" + day.getString("max"))
                        .put("image_url_list", new JSONArray().put(url() + "img/" + day.getString("icon") + ".png")));
            }
            return ok(list);
        });
        routes.put("weather/cloud", params -> {
            JSONObject city = data.getJSONObject("weather").optJSONObject(String.valueOf(params.get("city")));
            if (city == null) {
                return ok(new JSONObject());
            }
            JSONArray days = city.getJSONArray("days");
            JSONArray daily = new JSONArray();
            for (int i = 0; i < days.length(); i++) {
                daily.put(new JSONObject().put("tmp_min", days.getJSONObject(i).getString("min"))
                        .put("tmp_max", days.getJSONObject(i).getString("max")));
            }
            String icon = days.length() == 0 ? "" : url() + "img/" + days.getJSONObject(0).getString("icon") + ".png";
            return ok(new JSONObject().put("now_tmp", city.getString("now_tmp")).put("now_icon", icon).put("daily", daily));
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

    /** An item's digg counts after adding add to its "ding", in the answer's shape. */
    private static JSONObject digg(JSONObject data, String id, int add) throws Exception {
        JSONObject diggs = data.getJSONObject("newsdetail").getJSONObject("digg");
        JSONObject item = diggs.optJSONObject(String.valueOf(id));
        if (item == null) {
            diggs.put(String.valueOf(id), item = new JSONObject().put("ding", 0).put("cai", 0));
        }
        item.put("ding", item.getInt("ding") + add);
        return new JSONObject().put("ding", new JSONArray().put(new JSONObject().put("total_score", item.getInt("ding"))))
                .put("cai", new JSONArray().put(new JSONObject().put("total_score", item.getInt("cai"))));
    }

    /** An item's ("module_id/id") praise count after adding add. */
    private static JSONObject praise(JSONObject data, Map<String, String> p, int add) throws Exception {
        JSONObject praise = data.getJSONObject("newsdetail").getJSONObject("praise");
        String key = p.get("module_id") + "/" + p.get("id");
        praise.put(key, praise.optInt(key) + add);
        return new JSONObject().put("praise_num", praise.getInt(key));
    }

    /** The entries of the newsdetail list that pass the test. */
    private static List<JSONObject> news(JSONObject data, String list, Predicate<JSONObject> test) throws Exception {
        return find(data.getJSONObject("newsdetail").getJSONArray(list), test);
    }

    /** The entries of the list that pass the test. */
    private static List<JSONObject> find(JSONArray all, Predicate<JSONObject> test) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (test.test(all.getJSONObject(i))) {
                found.add(all.getJSONObject(i));
            }
        }
        return found;
    }

    /** The columns the request's user subscribes. */
    private static JSONObject columns(JSONObject data, Map<String, String> p) throws Exception {
        return mine(data.getJSONObject("newsdetail").getJSONObject("column_users"), p);
    }

    /** The request's user's (access_token's) entry of users, made when missing. */
    private static JSONObject mine(JSONObject users, Map<String, String> p) throws Exception {
        String token = p.getOrDefault("access_token", "");
        if (!users.has(token)) {
            users.put(token, new JSONObject());
        }
        return users.getJSONObject(token);
    }

    /** Subscribes (sub) or unsubscribes id in the user's set mine; 10007 when it already is so. */
    private static JSONObject toggle(JSONObject mine, String key, String id, boolean sub) throws Exception {
        if (mine.has(id) == sub) {
            return error(10007, sub ? "已订阅" : "未订阅");
        }
        if (sub) {
            mine.put(id, true);
        } else {
            mine.remove(id);
        }
        return ok(new JSONObject().put(key, id).put("is_subscribe", sub ? 1 : 0));
    }

    private static JSONObject column(JSONObject data, Map<String, String> p, boolean sub) throws Exception {
        String id = p.get("id");
        if (id == null || !data.getJSONObject("newsdetail").getJSONObject("columns").has(id)) {
            return error(10001, "栏目不存在");
        }
        return toggle(columns(data, p), "id", id, sub);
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
