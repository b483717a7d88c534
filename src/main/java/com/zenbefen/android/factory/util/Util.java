/*
 * Static helpers for pixel sizes, views, compound drawables, network state, text and device
 * identity. The pixel conversions read Variable.DESITY, so they give the right size only after
 * that field is set at start. isConnected and getString use CoreUtils' context, so they need no
 * context from the caller.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CoreUtils;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;

public class Util {
    /**
     * dp to pixels at the screen's density.
     */
    public static int toDip(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5, where plain truncation would give 4.
        return (int) (dp * Variable.DESITY + 0.5f);
    }

    public static int toDip(int dp) {
        // The int overload forwards to the float one, so both round the same way.
        return toDip((float) dp);
    }

    public static int dip2px(float dp) {
        return toDip(dp);
    }

    public static void setVisibility(View view, int visibility) {
        // A null view is ignored, and the call is skipped when the view already has that
        // visibility.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        // getSystemService may return null, so the manager is checked before use.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sizes the compound drawable at pos (0 left, 1 top, 2 right, 3 bottom) to width x height.
     */
    public static void setCompoundDrawables(TextView view, int width, int height, int pos) {
        Drawable[] drawables = view.getCompoundDrawables();
        // pos must be 0 to 3 or the array access throws; an empty slot is left alone. Setting all
        // four again makes the view take the new bounds.
        if (drawables[pos] != null) {
            drawables[pos].setBounds(0, 0, width, height);
            view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    /**
     * Puts the drawable resource at pos, sized width x height, keeping the other three.
     */
    public static void updateCompoundDrawables(int res, TextView view, int width, int height, int pos) {
        Drawable[] drawables = view.getCompoundDrawables();
        // No theme is applied. The bounds must be set because setCompoundDrawables uses each
        // drawable's bounds as they are.
        Drawable drawable = view.getContext().getResources().getDrawable(res, null);
        drawable.setBounds(0, 0, width, height);
        drawables[pos] = drawable;
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) CoreUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String enCodeUtf8(String text) throws UnsupportedEncodingException {
        // Form-style encoding, so a space becomes "+" and non-ASCII text becomes percent-escaped
        // UTF-8 bytes.
        return URLEncoder.encode(text, "UTF-8");
    }

    public static boolean isEmpty(String text) {
        // Blank text counts as empty: "  " is empty here, though TextUtils.isEmpty alone would say
        // it is not.
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim());
    }

    public static TextView getNewTextView(Context context) {
        return new TextView(context);
    }

    public static String getString(int id) {
        return CoreUtils.getContext().getString(id);
    }

    /**
     * The device's Android id, "" when there is none.
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString can return null, which is mapped to "".
        return id == null ? "" : id;
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, "" when there is none.
     */
    public static String getLocalIpAddress() {
        try {
            // Interfaces are checked in enumeration order; the first IPv4 address on an interface
            // that is up and not loopback wins, and IPv6 addresses are passed over.
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!face.isUp() || face.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces to read
        }
        // Reached when no address matched or the enumeration threw.
        return "";
    }
}
