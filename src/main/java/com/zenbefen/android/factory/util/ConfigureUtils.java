package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the app's config from assets/config.json: the API base URL and paths, the global attrs
 * and the modules. The system property api_base_url, when set, takes the base URL's place.
 */
public class ConfigureUtils {
    public static final String CONFIG_FILE = "config.json";

    public static String base_url = "";
    public static Map<String, String> api_map = new HashMap<>();
    public static Map<String, Object> config_map = new HashMap<>();
    public static List<Map<String, Object>> module_list = new ArrayList<>();
    public static List<Object> main_menu = new ArrayList<>();

    public static void loadConfig(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            config_map = toMap(new JSONObject(out.toString("UTF-8")));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
        }
        base_url = System.getProperty("api_base_url", String.valueOf(config_map.get("base_url")));
        api_map.clear();
        Object api = config_map.get("api");
        if (api instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) api).entrySet()) {
                api_map.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        module_list.clear();
        Object modules = config_map.get("modules");
        if (modules instanceof List) {
            for (Object module : (List<?>) modules) {
                module_list.add((Map<String, Object>) module);
            }
        }
        Object menu = config_map.get("main_menu");
        main_menu = menu instanceof List ? (List<Object>) menu : new ArrayList<>();
        Variable.MAIN_COLOR = getMultiColor(config_map, "attrs/main_color", "#448aff");
        Variable.CITY_NAME = getMultiValue(config_map, "attrs/city_name", "");
    }

    private static Map<String, Object> toMap(JSONObject obj) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(obj.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * The module with this sign, or an empty map when the config has none.
     */
    public static Map<String, Object> getModuleData(String sign) {
        for (Map<String, Object> module : module_list) {
            if (TextUtils.equals(sign, String.valueOf(module.get("sign")))) {
                return module;
            }
        }
        return new HashMap<>();
    }

    /**
     * A module opened on top of the main menu (not one of its tabs) can go back.
     */
    public static boolean isMoreModule(String sign) {
        return !main_menu.contains(sign);
    }

    /**
     * The base URL joined to the API path the config gives for key (the key itself when none).
     */
    public static String getUrl(Map<String, String> map, String key) {
        String path = map == null ? null : map.get(key);
        if (TextUtils.isEmpty(path)) {
            path = key;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return base_url.endsWith("/") || path.startsWith("/") ? base_url + path : base_url + "/" + path;
    }

    /**
     * The URL with the signed-in user's token added, unchanged when nobody is signed in.
     */
    public static String getUrl(String url) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "access_token=" + Variable.SETTING_USER_TOKEN;
    }

    /**
     * The weather URL for a city name its caller has already URL-encoded.
     */
    public static String getWeatherUrl(String cityName) {
        String url = getUrl(api_map, "weather");
        return url + (url.contains("?") ? "&" : "?") + "city=" + (cityName == null ? "" : cityName);
    }

    /**
     * Walks a slash path such as "attrs/CompSlider/onColor" into nested maps; def when a step is
     * missing or the value is empty.
     */
    public static String getMultiValue(Map<String, ?> map, String path, String def) {
        Object value = map;
        for (String key : path.split("/")) {
            if (!(value instanceof Map)) {
                return def;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        if (value == null || value instanceof Map || TextUtils.isEmpty(value.toString())) {
            return def;
        }
        return value.toString();
    }

    public static int getMultiNum(Map<String, ?> map, String path, int def) {
        try {
            return (int) Float.parseFloat(getMultiValue(map, path, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static float getMultiFloatNum(Map<String, ?> map, String path, float def) {
        try {
            return Float.parseFloat(getMultiValue(map, path, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int getMultiColor(Map<String, ?> map, String path, String def) {
        String value = getMultiValue(map, path, def);
        int color = ColorUtil.getColor(value);
        return color == 0 && !value.equals(def) ? ColorUtil.getColor(def) : color;
    }
}
