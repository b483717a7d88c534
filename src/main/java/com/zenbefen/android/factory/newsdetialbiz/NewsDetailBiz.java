/*
 * Implements the detail page requests on one shared helper, load. It sends the URL through
 * DataRequestUtil, validates the answer with ValidateHelper and passes non-empty data to the
 * listener. Six of the seven methods delegate to load directly. getHotCommentList adds a step that
 * checks the local FinalDb to flag comments already liked before handing the list on.
 */
package com.zenbefen.android.factory.newsdetialbiz;

import android.app.Activity;
import android.text.TextUtils;

import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests for the news-detail page. Each hands on the data of a good answer that has any; a bad
 * answer or a failed request shows a toast and hands nothing on.
 */
public class NewsDetailBiz implements INewsDetailBiz {
    private final Activity mContext;
    private final FinalDb fdb;
    private final DataRequestUtil mDataRequestUtil;

    public NewsDetailBiz(Activity mContext, FinalDb fdb, DataRequestUtil mDataRequestUtil) {
        this.mContext = mContext;
        this.fdb = fdb;
        this.mDataRequestUtil = mDataRequestUtil;
    }

    @Override
    public void getAboutNews(String url, ICommonRequestListenter listener) {
        load(url, listener);
    }

    @Override
    public void commentZanAction(String url, ICommonRequestListenter listener) {
        load(url, listener);
    }

    /**
     * Each comment gets is_support 1 when this user (or, signed out, this device) liked it here.
     */
    @Override
    public void getHotCommentList(String id, String url, final String sign, final ICommonRequestListenter listener) {
        load(url, data -> {
            try {
                JSONArray list = new JSONArray(data);
                // An empty token means the user is signed out, so userId is passed as an empty
                // string instead of SETTING_USER_ID.
                String userId = TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) ? "" : Variable.SETTING_USER_ID;
                for (int i = 0; i < list.length(); i++) {
                    JSONObject comment = list.getJSONObject(i);
                    // For example, a comment with id 42 that isSupport reports as liked gets
                    // is_support 1, otherwise 0. Any value the server sent is overwritten.
                    comment.put("is_support", SupportUtil.isSupport(fdb, sign, comment.optString("id"), userId) ? 1 : 0);
                }
                listener.next(list.toString());
            } catch (JSONException e) {
                // If the data is not a JSON array or an element is not an object, the unmodified
                // data is passed on, so the page still gets the answer without flags.
                listener.next(data);
            }
        });
    }

    @Override
    public void rewardOfLogin(String url, ICommonRequestListenter listener) {
        load(url, listener);
    }

    @Override
    public void loadPariseInfo(String url, ICommonRequestListenter listener) {
        load(url, listener);
    }

    @Override
    public void diggOfLogin(String url, ICommonRequestListenter listener) {
        load(url, listener);
    }

    @Override
    public void loadDiggInfo(String url, ICommonRequestListenter listener) {
        load(url, listener);
    }

    private void load(String url, final ICommonRequestListenter listener) {
        // Fetched up front so the validation message and the failed-request toast share one
        // string.
        final String failed = mContext.getString(R.string.error_connection);
        mDataRequestUtil.request(url, response -> {
            String data = ValidateHelper.getValidDataStyle3(mContext, response, failed, true);
            // Empty valid data never reaches the listener, so callers get no callback for an empty
            // or rejected answer.
            if (!TextUtils.isEmpty(data)) {
                listener.next(data);
            }
        }, error -> CustomToast.showToast(mContext, Util.isConnected() ? failed : mContext.getString(R.string.no_connection), 0));
    }
}
