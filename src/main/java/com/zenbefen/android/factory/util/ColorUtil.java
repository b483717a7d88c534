package com.zenbefen.android.factory.util;

import android.graphics.Color;

public class ColorUtil {
    /**
     * Parses "#rrggbb", "#aarrggbb" or the same without "#"; anything else is transparent.
     */
    public static int getColor(String color) {
        if (color == null) {
            return Color.TRANSPARENT;
        }
        String value = color.trim();
        try {
            return Color.parseColor(value.startsWith("#") ? value : "#" + value);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
