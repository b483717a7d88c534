/*
 * Posts a content statistics event, built from the bean's ids and content type, to the
 * statistics_content api.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;

import java.util.HashMap;

/**
 * Sends statistics events to the backend; the answer is not used.
 */
public class CloudStatisticsUtil {
    public static void sendContent(Context context, CloudStatisticsShareBean bean, String op_type) {
        // op_type is passed on as given; the other three values come straight from the bean's
        // getters.
        HashMap<String, Object> params = new HashMap<>();
        params.put("content_id", bean.getId());
        params.put("module_id", bean.getModule_id());
        params.put("content_type", bean.getContent_type());
        params.put("op_type", op_type);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "statistics_content");
        // Both callbacks are null, so the post is fire and forget and a failure is never reported.
        DataRequestUtil.getInstance(context).post(url, null, null, params);
    }
}
