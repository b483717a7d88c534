package com.zenbefen.android.factory.views.comp.slider;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Indicator dots drawn in code.
 */
public class SliderIndicatorDrawable {
    /**
     * A filled circle of the given colour; it takes the size of the view it backs.
     */
    public static Drawable getDotDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
