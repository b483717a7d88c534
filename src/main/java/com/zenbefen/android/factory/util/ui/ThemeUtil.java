package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.widget.ImageView;

public class ThemeUtil {
    /**
     * Shows the drawable resource; a picture still loading for the view no longer replaces it.
     */
    public static void setImageResource(Context context, ImageView view, int res) {
        view.setTag(null);
        view.setImageResource(res);
    }
}
