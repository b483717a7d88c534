/*
 * Fetches the configured cloud weather for Variable.CITY_NAME and hands the result to a Handler.
 * In the answer callback, a WeatherCloudBean is built from the current temperature, an optional
 * icon and the daily lows and highs, and posted as WEATHER_OK. A request failure posts
 * WEATHER_FAILED, so receivers tell the two apart by the message's what.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud services' weather for Variable.CITY_NAME.
 */
public class WeatherProcessor {
    /**
     * Message what values that the receiving Handler switches on.
     */
    public static final int WEATHER_OK = 1;
    public static final int WEATHER_FAILED = 2;

    /**
     * Sends the handler WEATHER_OK with the WeatherCloudBean (null when the backend has no
     * weather for the city), or WEATHER_FAILED when the request fails.
     */
    public void getCloudWeather(Context context, final Handler handler) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "weather_cloud");
        try {
            // Joins with "&" when the configured URL already has a query, else with "?":
            // "…/weather?key=x" becomes "…/weather?key=x&city=…".
            url += (url.contains("?") ? "&" : "?") + "city=" + Util.enCodeUtf8(Variable.CITY_NAME);
        } catch (java.io.UnsupportedEncodingException e) {
            // the city stays out of the request
        }
        DataRequestUtil.getInstance(context).request(url, response -> {
            WeatherCloudBean bean = null;
            // An empty message and no toast, so a bad answer stays silent and leaves bean null.
            String data = ValidateHelper.getValidDataStyle3(context, response, "", false);
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject obj = new JSONObject(data);
                    List<WeatherCloudDayBean> days = new ArrayList<>();
                    JSONArray daily = obj.optJSONArray("daily");
                    // A missing daily array leaves days empty rather than failing.
                    for (int i = 0; daily != null && i < daily.length(); i++) {
                        JSONObject day = daily.getJSONObject(i);
                        days.add(new WeatherCloudDayBean(JsonUtil.parseJsonBykey(day, "tmp_min"), JsonUtil.parseJsonBykey(day, "tmp_max")));
                    }
                    String icon = JsonUtil.parseJsonBykey(obj, "now_icon");
                    // An empty now_icon gives a null Icon.
                    bean = new WeatherCloudBean(JsonUtil.parseJsonBykey(obj, "now_tmp"),
                            TextUtils.isEmpty(icon) ? null : new WeatherCloudBean.Icon(icon), days);
                } catch (Exception e) {
                    // Any parse failure leaves bean null, so the handler still gets WEATHER_OK
                    // with null, the same as an answer with no data.
                    e.printStackTrace();
                }
            }
            // The bean, possibly null, travels as the message's obj.
            handler.obtainMessage(WEATHER_OK, bean).sendToTarget();
        }, error -> handler.sendEmptyMessage(WEATHER_FAILED));
    }
}
