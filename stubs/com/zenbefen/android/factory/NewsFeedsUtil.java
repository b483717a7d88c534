/*
 * Stand-in for the outside news-feed SDK, which is not served: HogeNewsFeedUtil finds it by name.
 * It does the SDK's work against the app's backend: article details come back through the
 * callback, feedback and reports are kept by the backend.
 */
package com.zenbefen.android.factory;

import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;

import org.json.JSONObject;

import java.util.HashMap;

public class NewsFeedsUtil {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static void loadNewsDetails(String feedId, String channel, final INewsFeedsCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", feedId);
        params.put("channel", channel);
        post("newsfeed_detail", params, response -> {
            try {
                JSONObject obj = new JSONObject(response);
                if (obj.optInt("error_code", -1) == 0) {
                    callBack.onSuccess(obj.getJSONObject("data").toString());
                } else {
                    callBack.onError(obj.optString("error_message"));
                }
            } catch (Exception e) {
                callBack.onError(String.valueOf(e));
            }
        }, callBack::onError);
    }

    public static void trackNewsFeedback(String articleID, String articleChannelId, String reason, String[] extra) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", articleID);
        params.put("channel", articleChannelId);
        params.put("reason", reason);
        params.put("extra", extra == null ? "" : String.join(",", extra));
        post("newsfeed_feedback", params, null, null);
    }

    public static void reportNews(String reportNewsID, String reason, String otherReason) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", reportNewsID);
        params.put("reason", reason);
        params.put("other_reason", otherReason);
        post("newsfeed_report", params, null, null);
    }

    private static void post(String key, HashMap<String, Object> params, DataRequestUtil.SuccessResponseListener success,
                             DataRequestUtil.ErrorResponseListener error) {
        DataRequestUtil.getInstance(context).post(ConfigureUtils.getUrl(ConfigureUtils.api_map, key), success, error, params);
    }
}
