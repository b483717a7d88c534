package com.zenbefen.android.util;

import android.content.Context;

/**
 * Holds the application context, set once at start.
 */
public class CoreUtils {
    private static Context context;

    public static void setContext(Context context) {
        CoreUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
