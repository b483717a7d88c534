/*
 * Each public method picks an API key and query pairs from the item or comment, and url builds the
 * request from them. url resolves the key to the base URL plus its configured path, then appends
 * the pairs as encoded query parameters. Last, it adds the access token when a user is signed in.
 */
package com.zenbefen.android.factory.simpleutil;

import android.net.Uri;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * The news-detail page's request URLs: the config's API path with the item's values and, when
 * signed in, the user's token.
 */
public class NewsDetailApiUtil {

    public static String getDingInfoUrl(Map<String, String> api, String id) {
        // For example, if the API map gives "digg_info" the path "news/digg_info", then id "5"
        // yields the base URL plus "news/digg_info?id=5", followed by "&access_token=..." when
        // signed in.
        return url(api, "digg_info", "id", id);
    }

    public static String getDingActionUrl(Map<String, String> api, String id) {
        return url(api, "digg", "id", id);
    }

    public static String getPariseInfoUrl(Map<String, String> api, NewsDetailBean bean) {
        return url(api, "praise_info", "id", bean.getId(), "module_id", bean.getModule_id());
    }

    public static String getRewardUrl(Map<String, String> api, NewsDetailBean bean, String id) {
        return url(api, "news_zan", "id", id, "module_id", bean.getModule_id());
    }

    public static String getHotCommentListUrl(Map<String, String> api, NewsDetailBean bean, String id) {
        return url(api, "hot_comment_list", "content_id", id, "app_uniqueid", bean.getBundle_id(), "mod_uniqueid", bean.getModule_id());
    }

    public static String getAboutNewsUrl(Map<String, String> api, NewsDetailBean bean) {
        return url(api, "relate_news", "id", bean.getId(), "column_id", bean.getColumn_id());
    }

    /**
     * Items from the youliao feed get their related news from its own path.
     */
    public static String getYouliaoAboutNewsUrl(NewsDetailBean bean) {
        // This method uses the global api_map loaded from the config, not a map passed by the
        // caller.
        return url(ConfigureUtils.api_map, "youliao_relate_news", "third_id", bean.getThird_id(), "third_sec_id", bean.getThird_sec_id());
    }

    public static String getCommentPariseAction(Map<String, String> api, CommentBean bean) {
        return url(api, "comment_zan", "id", bean.getId(), "content_id", bean.getContentID(), "cmid", bean.getCmid(),
                "app_uniqueid", bean.getApp_uniqueid(), "mod_uniqueid", bean.getMod_uniqueid());
    }

    /**
     * pairs alternates parameter name and value, so its length must be even, because an odd length
     * throws ArrayIndexOutOfBoundsException at the last name.
     */
    private static String url(Map<String, String> api, String key, String... pairs) {
        Uri.Builder builder = Uri.parse(ConfigureUtils.getUrl(api, key)).buildUpon();
        for (int i = 0; i < pairs.length; i += 2) {
            // A null value is sent as an empty parameter, such as "column_id=", instead of the
            // text "null", and appendQueryParameter percent-encodes both name and value.
            builder.appendQueryParameter(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        // The token is added after the query is built, so it comes last, joined with "&" because
        // the URL already holds a "?".
        return ConfigureUtils.getUrl(builder.build().toString());
    }
}
