package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateHelper {
    /**
     * The data of a good answer (error_code 0), "" for an answer with no data. For a bad or
     * unreadable answer it gives "" and, when showToast, toasts the answer's error_message (or
     * errorMessage when the answer has none).
     */
    public static String getValidDataStyle3(Context context, String response, String errorMessage, boolean showToast) {
        String message = errorMessage;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject obj = new JSONObject(response);
                if (TextUtils.equals("0", JsonUtil.parseJsonBykey(obj, "error_code"))) {
                    String data = JsonUtil.parseJsonBykey(obj, "data");
                    return "[]".equals(data) || "{}".equals(data) ? "" : data;
                }
                String serverMessage = JsonUtil.parseJsonBykey(obj, "error_message");
                message = TextUtils.isEmpty(serverMessage) ? errorMessage : serverMessage;
            } catch (JSONException e) {
                // unreadable answer: falls through to the toast
            }
        }
        if (showToast) {
            CustomToast.showToast(context, message, 0);
        }
        return "";
    }
}
