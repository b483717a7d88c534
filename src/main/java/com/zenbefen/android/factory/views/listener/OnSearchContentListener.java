package com.zenbefen.android.factory.views.listener;

/**
 * The result list asks its search screen to show the history again.
 */
public interface OnSearchContentListener {
    void setOnSearchContentListener();
}
