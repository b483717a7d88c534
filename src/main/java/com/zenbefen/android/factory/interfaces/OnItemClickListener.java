package com.zenbefen.android.factory.interfaces;

/**
 * A list's item click: by position or by the item itself; a caller overrides the form it needs.
 */
public interface OnItemClickListener {
    default void setOnItemClickListener(int position) {
    }

    default void setOnItemClickListener(Object object) {
    }
}
