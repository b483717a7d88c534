/*
 * Reads string resources, by default through the application context that CoreUtils.setContext
 * must already have stored.
 */
package com.zenbefen.android.util;

import android.content.Context;

public class ResourceUtils {
    public static String getString(int id) {
        return getString(CoreUtils.getContext(), id);
    }

    public static String getString(Context context, int id) {
        return context.getString(id);
    }
}
