package com.zenbefen.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class CustomToast {
    /**
     * Shows the text; duration 0 is short, anything else long. Empty text shows nothing.
     */
    public static void showToast(Context context, String text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
