/*
 * Parses the plain weather answer into WeatherBean days, each holding its temperature range text
 * and its image URLs.
 */
package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.WeatherBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaseJsonUtil {
    /**
     * The days of a plain weather answer ({"data": [{"temp_range", "image_url_list": [...]}]}).
     */
    public static List<WeatherBean> getWeatherList(String response) throws JSONException {
        List<WeatherBean> list = new ArrayList<>();
        // Throws JSONException when response is not an object; a missing data array gives an empty
        // list.
        JSONArray days = new JSONObject(response).optJSONArray("data");
        for (int i = 0; days != null && i < days.length(); i++) {
            JSONObject day = days.getJSONObject(i);
            List<String> images = new ArrayList<>();
            JSONArray urls = day.optJSONArray("image_url_list");
            for (int j = 0; urls != null && j < urls.length(); j++) {
                // URLs are kept in array order; a missing list gives a day with no images.
                images.add(urls.getString(j));
            }
            list.add(new WeatherBean(JsonUtil.parseJsonBykey(day, "temp_range"), images));
        }
        return list;
    }
}
