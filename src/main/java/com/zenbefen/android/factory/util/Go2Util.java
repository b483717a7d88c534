package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.ModuleActivity;
import com.zenbefen.android.factory.animation.transfer.ActivityTransferUtil;

import java.util.Map;

/**
 * Navigation. A module link is "sign", "sign#className" or either with "?key=value&..." after it;
 * a web link opens the browser. Every activity starts through ActivityTransferUtil, so the
 * bundle's ActivityTransfer type picks the animation.
 */
public class Go2Util {
    public static final String APP_PACKAGE = "com.zenbefen.android.factory.";

    public static String join(String sign, String className, Map<String, String> params) {
        StringBuilder link = new StringBuilder(sign == null ? "" : sign);
        if (!TextUtils.isEmpty(className)) {
            link.append('#').append(className);
        }
        if (params != null && !params.isEmpty()) {
            Uri.Builder query = new Uri.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            link.append(query.build().toString());
        }
        return link.toString();
    }

    /**
     * Opens outlink when it is given, else the joined module link.
     */
    public static void goTo(Context context, String joined, String outlink, String title, Bundle bundle) {
        String link = TextUtils.isEmpty(outlink) ? joined : outlink;
        if (TextUtils.isEmpty(link)) {
            return;
        }
        bundle = bundle == null ? new Bundle() : bundle;
        if (link.startsWith("http://") || link.startsWith("https://")) {
            ActivityTransferUtil.startActivity(context, null, new Intent(Intent.ACTION_VIEW, Uri.parse(link)), bundle);
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        String sign = link;
        String className = "";
        int queryStart = link.indexOf('?');
        if (queryStart >= 0) {
            Uri query = Uri.parse(link.substring(queryStart));
            for (String key : query.getQueryParameterNames()) {
                bundle.putString(key, query.getQueryParameter(key));
            }
            sign = link.substring(0, queryStart);
        }
        int classStart = sign.indexOf('#');
        if (classStart >= 0) {
            className = sign.substring(classStart + 1);
            sign = sign.substring(0, classStart);
        }
        startDetailActivity(context, sign, className, null, bundle);
    }

    /**
     * Starts className when it is one of the app's activities, else the module host showing the
     * module sign (with className as its screen when given). url, when given, is handed on.
     */
    public static void startDetailActivity(Context context, String sign, String className, String url, Bundle bundle) {
        bundle = bundle == null ? new Bundle() : bundle;
        Intent intent = new Intent(context, ModuleActivity.class);
        if (!TextUtils.isEmpty(className)) {
            try {
                Class<?> target = Class.forName(APP_PACKAGE + className);
                if (Activity.class.isAssignableFrom(target)) {
                    intent = new Intent(context, target);
                }
            } catch (ClassNotFoundException e) {
                // not an activity of the app: the module host shows it
            }
        }
        intent.putExtras(bundle);
        intent.putExtra(ModuleActivity.EXTRA_SIGN, sign);
        intent.putExtra(ModuleActivity.EXTRA_CLASS_NAME, className);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityTransferUtil.startActivity(context, className, intent, bundle);
    }

    public static void goLoginActivity(Context context, String sign) {
        Bundle bundle = new Bundle();
        bundle.putString("from_sign", sign);
        goTo(context, join("login", "", null), null, null, bundle);
    }

    /**
     * Opens the comment module for the caller's module; showInput opens it ready to type.
     */
    public static void goToComment(Context context, String sign, boolean showInput, Bundle bundle) {
        bundle = bundle == null ? new Bundle() : bundle;
        bundle.putString("from_sign", sign);
        bundle.putBoolean("showInput", showInput);
        goTo(context, join("comment", "", null), null, null, bundle);
    }
}
