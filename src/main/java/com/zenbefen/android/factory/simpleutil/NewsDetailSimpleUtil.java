package com.zenbefen.android.factory.simpleutil;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.Go2Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The news-detail page's comment and share actions; it is the page's activity as a Context.
 */
public class NewsDetailSimpleUtil extends ContextWrapper {
    private final Activity mActivity;

    public NewsDetailSimpleUtil(Activity mActivity, String sign) {
        super(mActivity);
        this.mActivity = mActivity;
    }

    /**
     * Opens the comment module on the item; showInput opens it ready to type.
     */
    public void goCommentActivity(String sign, NewsDetailBean bean, String id, String moduleSignForApi, boolean showInput) {
        Bundle bundle = new Bundle();
        bundle.putString("content_id", id);
        bundle.putString("app_uniqueid", bean.getBundle_id());
        bundle.putString("mod_uniqueid", bean.getModule_id());
        bundle.putString("column_id", bean.getColumn_id());
        bundle.putString("title", bean.getTitle());
        bundle.putString("moduleSignForApi", moduleSignForApi);
        Go2Util.goToComment(mActivity, sign, showInput, bundle);
    }

    /**
     * Android's share sheet with the title and link the page sends (JSON "title", "link"), the
     * item's when it sends none.
     */
    public void startShare(String data, NewsDetailBean bean, String id) {
        String title = bean.getTitle();
        String link = bean.getContent_url();
        try {
            JSONObject obj = new JSONObject(data);
            title = obj.optString("title", title);
            link = obj.optString("link", link);
        } catch (JSONException e) {
            // not JSON: the item's title and link
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, title + " " + link);
        mActivity.startActivity(Intent.createChooser(send, title));
    }
}
