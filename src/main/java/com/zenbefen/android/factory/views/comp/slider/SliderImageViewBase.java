package com.zenbefen.android.factory.views.comp.slider;

/**
 * Shared slider types.
 */
public class SliderImageViewBase {
    /** Where the indicator dots sit along the slider's bottom edge. */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }
}
