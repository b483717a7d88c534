package com.zenbefen.android.util;

import android.graphics.drawable.GradientDrawable;

public class ShapeUtil {
    /**
     * A filled rectangle with rounded corners of the given radius in pixels.
     */
    public static GradientDrawable getDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
