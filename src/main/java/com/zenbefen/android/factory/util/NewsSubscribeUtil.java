/*
 * Asks the backend whether the signed-in user subscribes a column, and subscribes or unsubscribes
 * it. Both actions go through subscribeAction, which waits for login when no token is set and then
 * runs itself again with the context that login hands back. Every request URL is the configured
 * api address with the column id added as the id query parameter. Answers are read through
 * ValidateHelper.getValidDataStyle3. Action listeners hear startSubscribe before the request, then
 * next or error.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's column subscriptions on the backend.
 */
public class NewsSubscribeUtil {

    public interface ISubscribeInfoCallBack {
        void next(String string);
    }

    public interface ISubscribeLustener {
        void startSubscribe(boolean isSubscribeStarted);

        void next();

        /**
         * "repeat" when the column already is in the asked state, else the answer or the error.
         */
        void error(String error);
    }

    /**
     * Answers "1" when the user subscribes the column, "0" when not.
     */
    public static void loadSubscribeInfo(Context mContext, String id, final ISubscribeInfoCallBack callBack) {
        // The error listener is null, so a failed request calls nothing back; callBack.next fires
        // only for a non-empty data string.
        DataRequestUtil.getInstance(mContext).request(url("column_subscribe_info", id), response -> {
            // A null message and false mean a bad answer stays silent and yields "".
            String data = ValidateHelper.getValidDataStyle3(mContext, response, null, false);
            if (!TextUtils.isEmpty(data)) {
                callBack.next(data);
            }
        }, null);
    }

    public static void goSetSubscribe(Context mContext, String id, String className, ISubscribeLustener listener) {
        subscribeAction(mContext, "column_subscribe", id, className, listener);
    }

    public static void goRemoveSubscribe(Context mContext, String id, String className, ISubscribeLustener listener) {
        subscribeAction(mContext, "column_unsubscribe", id, className, listener);
    }

    /**
     * Signed out, the action waits for login (className is where login returns to).
     */
    private static void subscribeAction(Context mContext, final String api, final String id, final String className,
                                        final ISubscribeLustener listener) {
        // An empty Variable.SETTING_USER_TOKEN counts as signed out; the retry lambda reruns this
        // method after login, and the check then passes once a token is set.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin(null, className, context -> subscribeAction(context, api, id, className, listener));
            return;
        }
        // Fires before the request, so the caller can show progress while it runs.
        listener.startSubscribe(true);
        // Read once here, so the answer branch and the failure branch toast the same text.
        final String failed = mContext.getString(R.string.error_connection);
        DataRequestUtil.getInstance(mContext).request(url(api, id), response -> {
            String code = "";
            try {
                // If the answer is not a JSON object, code stays "" and the validation below
                // decides.
                code = JsonUtil.parseJsonBykey(new JSONObject(response), "error_code");
            } catch (JSONException e) {
                // unreadable answer: a failure below
            }
            // Checked before validation, so code 10007 reaches the listener as "repeat" without
            // the failure toast that getValidDataStyle3 would show.
            if ("10007".equals(code)) {
                listener.error("repeat");
            } else if (TextUtils.isEmpty(ValidateHelper.getValidDataStyle3(mContext, response, failed, true))) {
                // With showToast true the helper has already toasted the server's error_message,
                // or failed when there is none. A good answer whose data is "[]" or "{}" also
                // lands here, without a toast, because the helper returns "" for it.
                listener.error(response);
            } else {
                listener.next();
            }
        }, error -> {
            // Util.isConnected picks the text: with a live network the request itself failed, and
            // without one the user is told there is no connection.
            CustomToast.showToast(mContext, Util.isConnected() ? failed : mContext.getString(R.string.no_connection), 0);
            listener.error(error);
        });
    }

    private static String url(String api, String id) {
        // The base address is the api_map entry named by api.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, api);
        // Uri.Builder encodes id and adds "?" or "&" as the URL needs; the result then goes
        // through getUrl once more.
        return ConfigureUtils.getUrl(Uri.parse(url).buildUpon().appendQueryParameter("id", id).build().toString());
    }
}
