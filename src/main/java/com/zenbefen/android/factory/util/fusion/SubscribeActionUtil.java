/*
 * Sends a subscribe or unsubscribe request for a site and reports the outcome to an
 * ISubscribeCallback, and also offers helpers that broadcast a refresh event with the new state.
 * goSubscribe reads its inputs from a Bundle, goes through login when a token is required but
 * absent, and then hands off to onSubscribeAction, which posts the request. getValidateData turns
 * the JSON reply into a result string, or null for failure. The setSubscribeEvent overloads stand
 * apart and only post an event bus message.
 */
package com.zenbefen.android.factory.util.fusion;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeActionUtil {
    /**
     * Bundle keys come from SubscribeConstants; SUBSCRIBE_NEED_LOGIN defaults to true when absent,
     * so a caller must set it to false explicitly to skip the login check.
     */
    public static void goSubscribe(Context mContext, Bundle bundle, final ISubscribeCallback listener) {
        final String sign = bundle.getString(SubscribeConstants.SUBSCRIBE_SIGN);
        final String className = bundle.getString(SubscribeConstants.SUBSCRIBE_CLASSNAME);
        final String beseUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/har_to_subscribe");
        boolean subscribeNeedLogin = bundle.getBoolean(SubscribeConstants.SUBSCRIBE_NEED_LOGIN, true);
        final String id = bundle.getString(SubscribeConstants.SUBSCRIBE_ID);
        final boolean isSubscribed = bundle.getBoolean(SubscribeConstants.SUBSCRIBE_IS_SUBED);

        // With no stored user token the request waits until login succeeds; if login never
        // succeeds, no request is made and the listener is never called.
        if (subscribeNeedLogin && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin(sign, className, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                    // Uses the Context handed to the login callback, not the one passed to
                    // goSubscribe.
                    onSubscribeAction(mContext, beseUrl, id, isSubscribed, listener);
                }
            });
        } else {
            onSubscribeAction(mContext, beseUrl, id, isSubscribed, listener);
        }
    }

    /**
     * isSubscribed is the state before the request: true sends operation "unsub", false sends
     * "sub".
     */
    private static void onSubscribeAction(final Context mContext, final String finalBaseUrl,String id, final boolean isSubscribed, final ISubscribeCallback listener) {
        if (null != listener) {
            // Fires before the network call so the caller can show progress; with a listener
            // present, each later path ends in exactly one subscribeSuccess or subscribeError
            // call.
            listener.startSubscribe(true);
        }
        // The base URL, already resolved in goSubscribe, is passed through getUrl again before
        // posting.
        String url = ConfigureUtils.getUrl(finalBaseUrl);
        HashMap<String, Object> params = new HashMap<>();
        params.put("operation", isSubscribed ? "unsub" : "sub");
        params.put("site_id", id);
        DataRequestUtil.getInstance(mContext).post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                // An empty body counts as failure and is the only success-path case with a generic
                // toast; a non-empty rejected reply shows only whatever toast getValidateData
                // raises.
                if (Util.isEmpty(data)) {
                    if (listener != null) {
                        listener.subscribeError(isSubscribed, null);
                    }
                    CustomToast.showToast(mContext, "操作失败", 0);
                } else {
                    String validate = getValidateData(mContext, data);
                    if (TextUtils.isEmpty(validate)) {
                        if (listener != null) {
                            listener.subscribeError(isSubscribed, null);
                        }
                    } else {
                        if (listener != null) {
                            // Reports the flipped state, so a request made with isSubscribed true
                            // reports false on success, together with the result string ("repeat",
                            // "success" or the data field).
                            listener.subscribeSuccess(!isSubscribed, validate);
                        }
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network failure reports the old state; the toast text depends on whether the
                // device is connected at that moment.
                if (listener != null) {
                    listener.subscribeError(isSubscribed, null);
                }
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.no_connection), 0);
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), 0);
                }
            }
        }, params);
    }

    /**
     * Maps the reply to a result: error_code "10007" gives "repeat"; "0" gives "success" after
     * toasting success_message when the raw text contains that word, else the data field's value;
     * any other code toasts error_message and yields null, as does a JSON parse failure.
     */
    private static String getValidateData(Context mContext, String data) {
        String returnStr = null;
        if(!Util.isEmpty(data)){
            try {
                JSONObject obj = new JSONObject(data);
                String error_code = JsonUtil.parseJsonBykey(obj, "error_code");
                if ("10007".equals(error_code)) {
                    returnStr = "repeat";
                }else if(TextUtils.equals("0",error_code)){
                    // The check runs on the raw response text, so the word appearing anywhere in
                    // the body, not only as a top-level key, selects this branch.
                    if(data.contains("success_message")){
                        String success_message = JsonUtil.parseJsonBykey(obj,"success_message");
                        returnStr = "success";
                        CustomToast.showToast(mContext,success_message,0);
                    }else{
                        returnStr = JsonUtil.parseJsonBykey(obj,"data");
                    }
                }else{
                    String msg = JsonUtil.parseJsonBykey(obj,"error_message");
                    CustomToast.showToast(mContext,msg,0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return returnStr;
    }

    /**
     * Posts under sign "refresh_subscribe_sign" and action "action_refresh_subscribe_list"; the
     * SUBSCRIBE_IS_SUBED entry carries isSubscribe.
     */
    public static void setSubscribeEvent(boolean subscribeIsFooterRefresh, boolean isSubscribe, String subscribeId) {
        Bundle bundle = new Bundle();
        bundle.putString(SubscribeConstants.SUBSCRIBE_ID, subscribeId);
        bundle.putBoolean(SubscribeConstants.SUBSCRIBE_IS_FOOTER_REFRESH, subscribeIsFooterRefresh);
        bundle.putBoolean(SubscribeConstants.SUBSCRIBE_IS_SUBED,isSubscribe);
        EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_list", bundle);
    }

    /**
     *  模块单独使用的时候 需要判断一下bundle是否为空
     */
    public static void setSubscribeEvent(Bundle bundle,boolean subscribeIsFooterRefresh, boolean isSubscribe, String subscribeId) {
        // A caller-supplied bundle is written into and posted as is, so its other entries travel
        // with the event and the three keys overwrite any earlier values.
        if (null == bundle){
            bundle = new Bundle();
        }
        bundle.putString(SubscribeConstants.SUBSCRIBE_ID, subscribeId);
        bundle.putBoolean(SubscribeConstants.SUBSCRIBE_IS_FOOTER_REFRESH, subscribeIsFooterRefresh);
        bundle.putBoolean(SubscribeConstants.SUBSCRIBE_IS_SUBED,isSubscribe);
        EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_list", bundle);
    }
}
