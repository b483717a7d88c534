/*
 * Puts the focus on a search field and opens the soft keyboard for it.
 */
package com.zenbefen.android.factory.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SearchUtil {
    /**
     * Focuses the field and opens the keyboard on it.
     */
    public static void showSoftInput(Context context, EditText editText) {
        // Focus comes first, so the keyboard attaches to this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case only the focus changes.
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
